/*
 * Holds the ConstraintLayout root of the web_view layout and its single MWebView, found under
 * R.id.web_view, throwing a NullPointerException if that view is absent.
 */
package com.meltetec.study.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.meltetec.study.R;
import com.meltetec.study.widget.MWebView;

public final class WebViewBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Typed as MWebView, so the view under R.id.web_view must be that type or a subclass, or bind
     * throws ClassCastException.
     */
    public final MWebView webView;

    private WebViewBinding(ConstraintLayout root, MWebView webView) {
        this.root = root;
        this.webView = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static WebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated detached; parent, when given, shapes its layout params, and addView
        // attaches it only on request.
        View root = inflater.inflate(R.layout.web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebViewBinding bind(View rootView) {
        // id holds the looked-up view id and is reported if that view is missing.
        int id;
        missingId: {
            id = R.id.web_view;
            // This is the only lookup, so it is the only one that can fail.
            MWebView webView = rootView.findViewById(id);
            if (webView == null) {
                break missingId;
            }

            // The root cast to ConstraintLayout runs after the web view is found.
            return new WebViewBinding((ConstraintLayout) rootView, webView);
        }
        // id can only be R.id.web_view here, so every failure message names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
