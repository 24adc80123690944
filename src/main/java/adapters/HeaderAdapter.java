/*
 * Binds header tiles to rows of title, icon and colours taken from each HeaderItem, and turns a
 * tap into a launch of AICreateActivity. The tapped tile's position indexes a resource int array
 * to choose the "type" extra, so that array's order must match the order of headers.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.app.ai.ebook.R;
import com.lib.chat.gpt.main.activity.AICreateActivity;

import java.util.ArrayList;

import items.HeaderItem;

/**
 * Home header tiles; a tap opens the create screen with the creator type at the tile's index in
 * home_header_item_types.
 */
public class HeaderAdapter extends RecyclerView.Adapter {
    public Activity activity;
    public ArrayList<HeaderItem> headers;

    public HeaderAdapter(Activity activity, ArrayList<HeaderItem> headers, Listener listener) {
        this.activity = activity;
        this.headers = headers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_header, parent, false);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        HeaderViewHolder holder = (HeaderViewHolder) viewHolder;
        HeaderItem data = headers.get(position);
        // Appending to an empty builder shows a null title as the text "null" instead of failing.
        holder.titleText.setText(new StringBuilder("").append(data.title).toString());
        // textColor and bgColor must be strings Color.parseColor accepts, such as "#RRGGBB"; any
        // other value throws IllegalArgumentException while the row binds.
        holder.titleText.setTextColor(Color.parseColor(data.textColor));
        // icon is a drawable resource id.
        holder.iconImage.setImageResource(data.icon);
        holder.rowLayout.setBackgroundColor(Color.parseColor(data.bgColor));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AICreateActivity.class);
                // The array is read at each tap and must hold at least as many entries as headers,
                // or a tap on a later tile throws ArrayIndexOutOfBoundsException.
                intent.putExtra("type", activity.getResources().getIntArray(R.array.home_header_item_types)[position]);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return headers.size();
    }

    public interface Listener {

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayoutCompat rowLayout;
        public AppCompatImageView iconImage;
        public AppCompatTextView titleText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.llHeaderItem);
            iconImage = itemView.findViewById(R.id.imvHeaderIcon);
            titleText = itemView.findViewById(R.id.txtHeaderTitle);
        }
    }
}
