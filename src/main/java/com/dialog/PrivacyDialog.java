/*
 * A consent dialog whose sentence has coloured, clickable terms and conditions phrases, each
 * opening WebViewActivity with a title and address. The refuse and agree buttons report to an
 * optional PrivacyDecisionListener, then dismiss. onCreateView removes the title, blocks outside
 * touches and the back key, marks the dialog as showing and builds the text through bindViews.
 * onStart then sizes the window to 90% of the display width. The showing flag is cleared by
 * dismissDialog and by the back key, and read by isShowing.
 */
package com.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.common.AdsLogger;

import com.application.MyApplication;
import com.sl.gsl.R;

import demo.WebViewActivity;

import java.util.Objects;

public class PrivacyDialog extends DialogFragment implements View.OnClickListener {
    private TextView contentText;
    private TextView refuseButton;
    private TextView agreeButton;
    /**
     * Changes only at three points: set in onCreateView, and cleared in dismissDialog and on the
     * back key.
     */
    private boolean showing = false;

    private PrivacyDecisionListener listener;


    private void bindViews(View rootView) {
        TextView titleText = rootView.findViewById(R.id.dialog_privacy_title);
        contentText = rootView.findViewById(R.id.dialog_privacy_content);
        refuseButton = rootView.findViewById(R.id.dialog_privacy_refuse_btn);
        agreeButton = rootView.findViewById(R.id.dialog_privacy_agree_btn);

        refuseButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);

        // Resources come from the application instance rather than the fragment's own context.
        String leadIn = MyApplication.getInstance().getResources().getString(R.string.agree_terms) + " ";
        String terms = MyApplication.getInstance().getResources().getString(R.string.terms);
        String conditions = MyApplication.getInstance().getResources().getString(R.string.conditions);
        // The sentence is built in a fixed order: leadIn, terms, joining text, conditions, closing
        // text. The span offsets below depend on that order.
        String intro = leadIn + terms + " 和 " + conditions + " 了解详细内容。";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(intro);
        ForegroundColorSpan termsForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffFF1DF4"));
        ForegroundColorSpan conditionsForegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffFF1DF4"));

        ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                openWebPage(getActivity().getString(R.string.terms_url), getActivity().getString(R.string.terms));
                AdsLogger.logMessage("CF", "点击用户协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                //取消下划线
            }
        };
        // Span offsets are rebuilt from the same pieces as intro, so any change to the joining
        // text must be made in both places. Example: with leadIn "ab " (3 chars) and terms "cd",
        // terms covers 3..5 and conditions starts at 5 + 3 = 8.
        spannableStringBuilder.setSpan(termsForegroundColorSpan, leadIn.length(),
                (leadIn + terms).length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(termsClickableSpan, leadIn.length(),
                (leadIn + terms).length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        ClickableSpan conditionsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                AdsLogger.logMessage("CF", "点击隐私协议");
                openWebPage(getActivity().getString(R.string.conditions_url), getActivity().getString(R.string.conditions));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //取消下划线
                ds.setUnderlineText(false);
            }
        };
        // The conditions span starts after leadIn, terms and the joining text, and ends where
        // conditions ends.
        spannableStringBuilder.setSpan(conditionsForegroundColorSpan, (leadIn + terms + " 和 ").length(),
                (leadIn + terms + " 和 " + conditions).length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(conditionsClickableSpan, (leadIn + terms + " 和 ").length(),
                (leadIn + terms + " 和 " + conditions).length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        contentText.setText(spannableStringBuilder);
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setEnabled(true);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sets the width to 90% of the display width, for example 1080 px gives 972, and the
            // height wraps the content. This runs in onStart, where the dialog window already
            // exists.
            Objects.requireNonNull(dialog.getWindow()).setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dilaog_bg_layout);
            dialog.getWindow().setDimAmount(0.6f);
        }
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        // The flag is cleared before dismissing, so isShowing reports false straight away.
        showing = false;
        super.dismiss();
    }

    /**
     * check dialog is showing
     *
     * @return whether the dialog is marked as showing
     */
    public boolean isShowing() {
        return showing;
    }


    @Override
    public void onClick(View v) {
        // The listener runs before dismissal. Only these two buttons are registered with this
        // handler, and a missing listener still dismisses.
        if (v == refuseButton) {
            if (null != listener) {
                listener.onClickRefuse();
            }
        } else if (v == agreeButton) {
            if (null != listener) {
                listener.onClickAgree();
            }
        }
        dismissDialog();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before content is added, which is why it happens
        // here, before inflation.
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        showing = true;
        View rootView = inflater.inflate(R.layout.dialog_privacy_layout, container);
        if (rootView != null) {
            bindViews(rootView);
            // Returning true for every key means back never cancels the dialog; it only clears
            // showing while the dialog stays on screen. With outside touches also blocked, only
            // the buttons close it.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    showing = false;
                }
                return true;    //消费掉事件，不向上传递

            });
        }
        return rootView;
    }

    private void openWebPage(String url, String title) {
        // Title and address are passed as the extras title and link_url.
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("link_url", url);
        getActivity().startActivity(intent);
    }

    /**
     * refuse listener and agree listener
     */
    public interface PrivacyDecisionListener {

        /**
         * call after user click refuse
         */
        void onClickRefuse();


        /**
         * Called after the agree button is tapped and before the dialog dismisses.
         */
        void onClickAgree();
    }

    /**
     * May stay null, in which case the buttons only dismiss the dialog.
     */
    public void setListener(PrivacyDecisionListener listener) {
        this.listener = listener;
    }

}
