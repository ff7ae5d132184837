/*
 * Binds posts to list rows. Each row shows a category icon that Glide fetches from a URL built
 * from the post's category id, along with the title, the comment count and a short time string. A
 * tap on a row hands the post, together with this adapter, to OpenPostListener. The context and
 * the list come from the constructor, and the list is read at every bind and count.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.text.StringHelper;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.Post;

import com.bumptech.glide.Glide;

import java.util.List;

public class PostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Post> posts;
    public Context context;

    public PostListAdapter(Context context, List<Post> posts) {
        this.context = context;
        this.posts = posts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_post_list, parent, false);
        return new PostViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        PostViewHolder holder = (PostViewHolder) viewHolder;
        Post post = posts.get(position);
        // The icon URL is a fixed folder, then the category id, then '.png', so category 7 maps to
        // the file 7.png in that folder.
        String icon=StringHelper.newBuilder("http://new.xianbao.fun/zb_users/theme/xianbao_theme/image/cateicon/").append(post.getCateid()).append(".png").toString();
        // Two transform passes are applied to the category icon before it is loaded
        // Both passes are Glide's scale-only transforms.
        Glide.with(context).load(icon).centerInside().fitCenter().into(holder.iconView);
        holder.titleView.setText(post.getTitle());
        // Concatenating with an empty string gives a String, so setText shows the number itself;
        // an int passed alone would be read as a resource id.
        holder.commentCountView.setText(post.getComments() + "");
        holder.timeView.setText(post.getShorttime());

        // Each bind makes a new listener holding this row's current post, so a recycled row opens
        // the right post.
        holder.itemView.setOnClickListener(new OpenPostListener(this, post));
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }
    /**
     * Finds the icon, title, time and comment-count views once per inflated row.
     */
    public static class PostViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView titleView, commentCountView, timeView;

        public PostViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ivIcon);
            titleView = itemView.findViewById(R.id.tvTitle);
            timeView = itemView.findViewById(R.id.tvTime);
            commentCountView = itemView.findViewById(R.id.tvCommentCount);
        }
    }
}
