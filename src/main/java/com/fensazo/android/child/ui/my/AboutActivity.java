/*
 * Shows the about screen: the phone and email rows get their content text turned into tappable
 * links, one opening the dialer and one opening an email composer, and a version label is filled
 * from ChannelUtils. ButterKnife binding in onCreate must come before initContent, because the
 * link setup reads the bound item views. The header back view closes the screen and the protocol
 * row hands off to Navigator.
 */
package com.fensazo.android.child.ui.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.android.child.R;
import com.fensazo.android.child.ui.BaseActivity;
import com.fensazo.android.child.util.ChannelUtils;
import com.fensazo.android.child.util.Navigator;
import com.fensazo.android.child.view.MyItemView;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.item_phone)
    MyItemView itemPhone;
    @BindView(R.id.item_email)
    MyItemView itemEmail;
    @BindView(R.id.tv_version)
    TextView mTvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run before initContent; until bind returns, the @BindView fields are still null.
        ButterKnife.bind(this);

        initContent();
    }

    private void initContent() {
        setupPhoneLink(itemPhone.getTvContent());
        setupEmailLink(itemEmail.getTvContent());

        // The label is a fixed prefix followed by the version name; a version name of 2.1.0 would
        // show as the prefix, a space, then 2.1.0.
        String versionName = "版本号 " + ChannelUtils.getVersionName();
        mTvVersion.setText(versionName);
    }

    /**
     * One clickable span covers the whole label, from 0 to its length, so a tap anywhere on the
     * text fires onClick; the number dialed comes from the fixed tel: URI in onClick, not from the
     * label string.
     */
    private void setupPhoneLink(TextView tvContent) {
        final String phone = getResources().getString(R.string.label_content_phone);
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(phone);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400 000 0000"));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the superclass link styling and removes only the underline.
                ds.setUnderlineText(false);
            }
        }, 0, phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(style);
        // The color span uses the same 0 to length range, and the text is set again so the view
        // gets the builder with both spans.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_dark)), 0, phone.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(style);
        // LinkMovementMethod is what routes taps to ClickableSpan.onClick; without it the span
        // would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the background that LinkMovementMethod draws over a pressed link.
        tvContent.setHighlightColor(Color.TRANSPARENT);
    }

    private void setupEmailLink(TextView tvContent) {
        final String email = getResources().getString(R.string.label_content_email);

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(email);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Unlike the phone link, the address comes from the label text itself; SENDTO with
                // a mailto: URI limits the choice to apps that handle that scheme.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, email.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(style);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_dark)), 0, email.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(style);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(Color.TRANSPARENT);
    }

    @OnClick(R.id.layout_header_back)
    public void onBack() {
        finish();
    }

    @OnClick(R.id.item_protocol)
    public void onViewClicked() {
        // Opens the protocol screen through Navigator, with this activity passed as the Context.
        Navigator.startProtocol((Context) this);
    }
}
