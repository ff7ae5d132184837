/*
 * Applies the result of a daily-news fetch to DailyNewsActivity, reached through the
 * DailyNewsCallback that created it. With no error, result holds JSON for DailyNewsBean. A code of
 * 200 fills the date line, header image, audio and image URLs and the news list. Other codes,
 * parse failures and call errors each show a toast. The task changes views, so it must run on the
 * UI thread, and every path ends by hiding the loading indicator.
 */
package app.listener;

import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;

import app.monitor.util.DateUtil;

import com.app.raine.tangping.activity.DailyNewsActivity;
import com.app.raine.tangping.bean.DailyNewsBean;

import com.bumptech.glide.Glide;

// 解析每日新闻数据并刷新界面
public final class DailyNewsLoadTask implements Runnable {
    public final DailyNewsCallback owner;
    public final BmobException error;
    public final Object result;

    public DailyNewsLoadTask(DailyNewsCallback owner, BmobException error, Object result) {
        this.owner = owner;
        this.error = error;
        this.result = result;
    }

    @Override
    public final void run() {
        DailyNewsActivity activity = owner.activity;
        if (error == null) {
            try {
                String json = result.toString();
                DailyNewsBean bean = activity.gson.fromJson(json, DailyNewsBean.class);
                if (bean.getCode() == 200) {
                    DailyNewsBean.DataBean data = bean.getData();
                    String date = data.getDate();
                    String weekday = DateUtil.getWeekday(date);
                    // Shows "<date> <weekday>", with the weekday worked out by DateUtil from the
                    // same date string.
                    activity.dateText.setText(String.format("%s %s", date, weekday));
                    Glide.with(activity).load(data.getHeadImage()).into(activity.headImage);
                    activity.audioUrl = data.getAudio();
                    activity.imageUrl = data.getImage();
                    // Old items are removed first, so a repeated load replaces the list instead of
                    // adding to it.
                    activity.newsContainer.removeAllViews();
                    for (String news : data.getNews()) {
                        TextView view = new TextView(activity);
                        view.setText(news);
                        view.setTextSize(14.0F);
                        view.setPadding(0, 0, 0, 16);
                        // Each headline becomes its own TextView at 14sp with 16 pixels of bottom
                        // padding.
                        activity.newsContainer.addView(view);
                    }
                } else {
                    Toast.makeText(activity, "获取数据失败：" + bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "数据解析失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "获取数据失败：" + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        activity.hideLoading();
    }
}
