/*
 * Header bar that inflates its own layout as its single child, keeps references to the back
 * button, title and search views, and gives the back button a BackClickListener built with this
 * bar. The setStyle overloads only change the title or reveal the search area, and setStyleNoBack
 * also hides the back button.
 */
package com.example.routerass.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.actionbar.BackClickListener;

import com.example.routerass.R;

//自定义rabbar
public class CustomActionBar extends LinearLayout {
    public View headerView;
    public ImageView backButton;
    public TextView titleView;
    public LinearLayout searchLayout;
    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with no parent and then added, so its root gets default
        // LinearLayout params rather than the ones in its XML.
        headerView = LayoutInflater.from(context).inflate(R.layout.customactionbar, null);
        addView(this.headerView);
        this.backButton = (ImageView)this.headerView.findViewById(R.id.header_back);
        this.titleView = (TextView)this.headerView.findViewById(R.id.header_title);
        TextView menuView = (TextView)this.headerView.findViewById(R.id.header_menu);
        this.searchLayout = (LinearLayout)this.headerView.findViewById(R.id.search);
        this.backButton.setOnClickListener(new BackClickListener(this));
    }

    public void setStyle(String title){
        // A null title leaves the current text unchanged.
        if(title != null){
            this.titleView.setText(title);
        }
    }

    public void setStyle(boolean isMore){
        if(isMore){
            this.searchLayout.setVisibility(VISIBLE);
        }
    }

    public void setStyleNoBack(String title){
        this.setStyle(title);
        this.backButton.setVisibility(View.GONE);
    }
}
