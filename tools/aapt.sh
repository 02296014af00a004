#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build>/aar: their classes into <build>/classes,
# their res/ dirs and packages into one aapt run that makes R (app + AARs) and the resource APK;
# the test-only AARs in <build>/aar-test go into <build>/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
X=$T/aar-x
rm -rf "$X" && mkdir -p "$X" "$T/classes" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aar/*.aar; do
    d=$X/$(basename "$aar" .aar)
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qo "$jar" -d "$T/classes" -x "META-INF/*" || [ $? = 11 ]; }
    done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
# Test-only AARs (Robolectric's androidx.test): classes for the test class path.
mkdir -p "$T/test-classes"
for aar in "$T"/aar-test/*.aar; do
    [ -f "$aar" ] && unzip -p "$aar" classes.jar > "$X/test.jar" && unzip -qo "$X/test.jar" -d "$T/test-classes" -x "META-INF/*"
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
