/*
 * Click handler for VideoConverterActivity's parse action. It hides the keyboard, reads the
 * trimmed text of urlInput, extracts the first http or https link with a regular expression and
 * passes it to the activity's parseVideoUrl. Empty input and text without a link each show a toast
 * instead.
 */
package app.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.app.raine.tangping.activity.VideoConverterActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class LinkParseClickListener implements View.OnClickListener {
        public final VideoConverterActivity activity;

        public LinkParseClickListener(VideoConverterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.urlInput.getWindowToken(), 0);
            String url = activity.urlInput.getText().toString().trim();
            if (!TextUtils.isEmpty(url)) {
                // 从输入文本中提取第一个链接
                String videoUrl = null;
                if (url != null && !url.isEmpty()) {
                    Matcher matcher = Pattern.compile("https?://(?:[-\\w.]|(?:%[\\da-fA-F]{2}))+[^\\s\uff0c\u3002,]*")
                            .matcher(url);
                    if (matcher.find()) {
                        // Only the first link is used; any later links in the text are ignored.
                        videoUrl = matcher.group();
                    }
                }
                if(videoUrl!=null) {
                    try {
                        activity.parseVideoUrl(activity,videoUrl);
                    } catch (JSONException e) {
                        // A JSONException from parseVideoUrl is rethrown unchecked, so it
                        // propagates out of the click handler.
                        throw new RuntimeException(e);
                    }
                }else {
                    Toast.makeText(activity, "未找到有效的短视频链接", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "请输入视频链接", Toast.LENGTH_SHORT).show();
            }
        }
    }
