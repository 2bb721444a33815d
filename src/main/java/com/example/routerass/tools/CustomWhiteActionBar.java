/*
 * Header bar that inflates the white layout into itself as its only child, holds its back button,
 * title and search views, and hands the back button a WhiteBackClickListener built with this bar.
 * Callers set the title or reveal the search area through the setStyle overloads. setStyleNoBack
 * also removes the back button from the layout.
 */
package com.example.routerass.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.actionbar.WhiteBackClickListener;

import com.example.routerass.R;

//自定义rabwhitebar
public class CustomWhiteActionBar extends LinearLayout {
    public View headerView;
    public ImageView backButton;
    public TextView titleView;
    public LinearLayout searchLayout;
    public CustomWhiteActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no parent passed to inflate, the root's XML layout params are dropped, and addView
        // gives it this LinearLayout's defaults.
        headerView = LayoutInflater.from(context).inflate(R.layout.customwhiteactionbar, null);
        addView(this.headerView);
        this.backButton = (ImageView)this.headerView.findViewById(R.id.header_back);
        this.titleView = (TextView)this.headerView.findViewById(R.id.header_title);
        TextView menuView = (TextView)this.headerView.findViewById(R.id.header_menu);
        this.searchLayout = (LinearLayout)this.headerView.findViewById(R.id.search);
        this.backButton.setOnClickListener(new WhiteBackClickListener(this));
    }

    public void setStyle(String title){
        if(title != null){
            this.titleView.setText(title);
        }
    }

    public void setStyle(boolean isMore){
        // Passing false does nothing, so the search area keeps whatever visibility the layout gave
        // it.
        if(isMore){
            this.searchLayout.setVisibility(VISIBLE);
        }
    }

    public void setStyleNoBack(String title){
        this.setStyle(title);
        // The button is set to GONE rather than INVISIBLE, so it also gives up its space in the
        // bar.
        this.backButton.setVisibility(View.GONE);
    }
}
