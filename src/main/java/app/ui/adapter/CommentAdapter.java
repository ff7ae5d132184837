package app.ui.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.Post;
import com.app.raine.tangping.callback.CommentCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.List;

/**
 * Shows a post's comments in a RecyclerView. Each comment appears as either linkified text or an
 * image loaded with Glide, with its user name and time. A single view holder type contains both a
 * text view and an image view, and binding chooses which one is visible from the comment's type.
 * Taps pass the shown text or the image URL to the CommentCallback held by the adapter.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Post.Comment> comments;
    public Context context;
    public CommentCallback callback;

    public CommentAdapter(List<Post.Comment> comments, Context context, CommentCallback callback) {
        this.comments = comments;
        this.context = context;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        Post.Comment comment = comments.get(position);
        String type = comment.getType();
        String raw = comment.getRaw();
        String user = comment.getUser();
        String time = comment.getTime();
        // A null or empty user name falls back to a generic user label from the string resources.
        if (user != null && !user.isEmpty()) {
            viewHolder.userName.setText(user);
        } else {
            viewHolder.userName.setText(R.string.text_user);
        }
        // The time is cleared explicitly because holders are reused; without this, a recycled row
        // would keep an earlier comment's time.
        if (time != null && !time.isEmpty()) {
            viewHolder.time.setText(time);
        } else {
            viewHolder.time.setText("");
        }
        if (type.equals("text")) {
            // put each link on its own line so it can be auto-linked
            String fixed = raw.replaceAll("http", "\nhttp");
            viewHolder.commentText.setAutoLinkMask(Linkify.ALL);
            // LinkMovementMethod makes the detected links respond to taps inside the text.
            viewHolder.commentText.setMovementMethod(LinkMovementMethod.getInstance());
            viewHolder.commentText.setText(fixed);
            // The listener receives the rewritten text with the added newlines, not the raw
            // comment.
            viewHolder.commentText.setOnClickListener(new CommentTextClickListener(this, fixed));
            // The text branch shows the text view and hides the image view, and the img branch
            // does the reverse. Each bind of these two types therefore resets the visibility of
            // both views.
            viewHolder.commentText.setVisibility(View.VISIBLE);
            viewHolder.commentImage.setVisibility(View.GONE);
        } else if (type.equals("img")) {
            viewHolder.commentImage.setAdjustViewBounds(true);
            // SIZE_ORIGINAL loads the image at its full pixel size, and adjustViewBounds lets the
            // view follow its aspect ratio. The launcher icon shows while the image loads, and a
            // system delete icon shows if loading fails.
            Glide.with(context).load(raw)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(android.R.drawable.ic_menu_delete)
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .into(viewHolder.commentImage);
            viewHolder.commentImage.setVisibility(View.VISIBLE);
            viewHolder.commentText.setVisibility(View.GONE);
            viewHolder.commentImage.setOnClickListener(new CommentImageClickListener(this, raw));
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Every row has both a text view and an image view, and only visibility decides which one is
     * seen.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView commentImage;
        public TextView commentText, time, userName;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            this.userName = itemView.findViewById(R.id.tv_username);
            this.time = itemView.findViewById(R.id.tv_time);
            this.commentText = itemView.findViewById(R.id.tv_comment);
            this.commentImage = itemView.findViewById(R.id.iv_comment);
        }
    }
}
