/*
 * Tracks one file for upload: its list index and local path, then the uploaded address,
 * dimensions, size and duration. Lombok @Data adds getters and setters. equals, hashCode and
 * toString are written out and cover all seven fields, while isPicture and isVideo classify the
 * file by the extension of its path.
 */
package com.fensazo.android.child.bean;

import android.text.TextUtils;

import com.fensazo.android.child.util.FileUtils;

import lombok.Data;

@Data
public class FileUploadBean {

    /**
     * Lombok generates no toString because this one exists, and it lists every field by hand, so a
     * new field must be added here explicitly.
     */
    @Override
    public String toString() {
        return "FileUploadBean(index=" + this.getIndex() + ", path=" + this.getPath() + ", uploadUrl=" + this.getUploadUrl() + ", uploadWidth=" + this.getUploadWidth() + ", uploadHeight=" + this.getUploadHeight() + ", fileSize=" + this.getFileSize() + ", fileDuration=" + this.getFileDuration() + ")";
    }

    public FileUploadBean(int index, String path) {
        this.index = index;
        this.path = path;
    }

    private int index;
    private String path;
    private String uploadUrl;
    private int uploadWidth;
    private int uploadHeight;
    private int fileSize;
    private int fileDuration;

    /**
     * Compares all seven fields, the two strings null-safely. canEqual lets a subclass that
     * overrides it refuse equality, which keeps equals symmetric. A new field has to be added here
     * and in hashCode together.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FileUploadBean)) return false;
        final FileUploadBean other = (FileUploadBean) o;
        if (!other.canEqual((Object) this)) return false;
        if (this.getIndex() != other.getIndex()) return false;
        final Object this$path = this.getPath();
        final Object other$path = other.getPath();
        if (this$path == null ? other$path != null : !this$path.equals(other$path)) return false;
        final Object this$uploadUrl = this.getUploadUrl();
        final Object other$uploadUrl = other.getUploadUrl();
        if (this$uploadUrl == null ? other$uploadUrl != null : !this$uploadUrl.equals(other$uploadUrl))
            return false;
        if (this.getUploadWidth() != other.getUploadWidth()) return false;
        if (this.getUploadHeight() != other.getUploadHeight()) return false;
        if (this.getFileSize() != other.getFileSize()) return false;
        if (this.getFileDuration() != other.getFileDuration()) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof FileUploadBean;
    }

    @Override
    public int hashCode() {
        // Folds each field into result with multiplier 59, using 43 for a null string. For
        // example, with index 0 and a null path, 1 becomes 59, then 59·59+43 = 3524. Every hashed
        // field has a setter, so changing uploadUrl or a size alters the hash of an instance
        // already stored in a HashSet or used as a HashMap key.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getIndex();
        final Object $path = this.getPath();
        result = result * PRIME + ($path == null ? 43 : $path.hashCode());
        final Object $uploadUrl = this.getUploadUrl();
        result = result * PRIME + ($uploadUrl == null ? 43 : $uploadUrl.hashCode());
        result = result * PRIME + this.getUploadWidth();
        result = result * PRIME + this.getUploadHeight();
        result = result * PRIME + this.getFileSize();
        result = result * PRIME + this.getFileDuration();
        return result;
    }

    /**
     * The extension is lower-cased before matching, so "A.JPG" counts. Only jpg, jpeg and png are
     * accepted, and a null or empty path returns false without calling FileUtils.
     */
    public boolean isPicture() {
        if (TextUtils.isEmpty(path)) return false;
        String suffix = FileUtils.getFileExtension(path).toLowerCase();
        return ("jpg".equals(suffix) || "png".equals(suffix) || "jpeg".equals(suffix));
    }

    /**
     * Returns true only for the extensions mp3, amr and wav, compared lower-case; a null or empty
     * path returns false.
     */
    public boolean isVideo() {
        if (TextUtils.isEmpty(path)) return false;
        String suffix = FileUtils.getFileExtension(path).toLowerCase();
        return ("mp3".equals(suffix) || "amr".equals(suffix) || "wav".equals(suffix));
    }
}
