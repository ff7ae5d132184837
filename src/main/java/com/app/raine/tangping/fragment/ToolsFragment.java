/*
 * Shows the tools page: five banner cards, each wired in onCreateView to its own click listener
 * class that is given this fragment. The fragment only inflates the layout and connects those
 * listeners; what each tool does is decided by its listener.
 */
package com.app.raine.tangping.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.app.raine.tangping.R;

import app.ui.fragment.AppManagerClickListener;
import app.ui.fragment.DailyNewsClickListener;
import app.ui.fragment.DeepSeekClickListener;
import app.ui.fragment.FloatingTimeClickListener;
import app.ui.fragment.VideoConverterClickListener;

public class ToolsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tools, container, false);

        // These IDs must exist in fragment_tools; otherwise findViewById returns null and the
        // setOnClickListener calls below throw.
        CardView floatingClockBanner = view.findViewById(R.id.layout_floating_time_banner);
        CardView videoConverterBanner = view.findViewById(R.id.layout_video_banner);
        CardView deepSeekBanner = view.findViewById(R.id.layout_deep_seek_banner);
        CardView appManagerBanner = view.findViewById(R.id.layout_app_manager_banner);
        CardView dailyNewsBanner = view.findViewById(R.id.layout_daily_news_banner);

        // Each listener is built with the fragment itself rather than a Context, and each banner
        // gets a new instance.
        floatingClockBanner.setOnClickListener(new FloatingTimeClickListener(this));
        videoConverterBanner.setOnClickListener(new VideoConverterClickListener(this));
        deepSeekBanner.setOnClickListener(new DeepSeekClickListener(this));
        appManagerBanner.setOnClickListener(new AppManagerClickListener(this));
        dailyNewsBanner.setOnClickListener(new DailyNewsClickListener(this));

        return view;
    }
}
