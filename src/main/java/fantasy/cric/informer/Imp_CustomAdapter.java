/*
 * Binds three parallel arrays (article ids, titles and image URLs) to card rows and opens
 * FullArticleActivity for the tapped card. The row count comes from the id array, so the title and
 * image arrays must be at least as long or binding throws ArrayIndexOutOfBoundsException. The
 * context must be an Activity, because the constructor casts it and the click uses it for a
 * shared-element transition from the thumbnail.
 */
package fantasy.cric.informer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

class Imp_CustomAdapter extends RecyclerView.Adapter<Imp_CustomAdapter.MyViewHolder> {


    public String[] myid = new String[0];
    public String[] mytittle = new String[0];
    public String[] my_img = new String[0];


    Context mContext;
    String r_id;

    Activity activity;

    public Imp_CustomAdapter(Context context, String[] id, String[] name, String[] img) {
        this.mContext = context;
        myid = id;
        mytittle = name;
        my_img = img;
        activity = (Activity) mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_imp, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The thumbnail request comes from All_CustomAdapter.loadImage and is cropped to fill the
        // view, with a placeholder until it arrives.
        holder.tittle.setText(mytittle[position]);
        All_CustomAdapter
                .loadImage(mContext, my_img[position])
                .placeholder(R.drawable.placeholder_img)
                .centerCrop()
                .fit()
                .into(holder.img);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r_id = myid[position];
                // The name "image" pairs this thumbnail with FullArticleActivity's image, which
                // sets the same name; the id goes in as "read_id", the extra that activity
                // requires, and a null id arrives as the text "null".
                ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, holder.img, "image");
                Intent i = new Intent(mContext, FullArticleActivity.class);
                i.putExtra("read_id", "" + r_id);
                mContext.startActivity(i, compat.toBundle());
            }
        });

    }


    @Override
    public int getItemCount() {
        return myid.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        TextView tittle;
        ImageView img;
        CardView cardView;


        public MyViewHolder(View itemView) {
            super(itemView);
            tittle = (TextView) itemView.findViewById(R.id.recycler_item_imp_title);
            img = (ImageView) itemView.findViewById(R.id.recycler_item_imp_img);
            cardView = (CardView) itemView.findViewById(R.id.recycler_imp_cardview);

            // The font is read from assets once for each holder created.
            Typeface font_d = Typeface.createFromAsset(activity.getAssets(), "fonts/Muli-SemiBold.ttf");
            tittle.setTypeface(font_d);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                img.setTransitionName("image");

            }
        }


    }


    // Every position gets its own view type
    @Override
    public int getItemViewType(int position) {


        // Since no two positions share a type, RecyclerView never reuses a holder made for one
        // position at another, so each row keeps its own holder.
        return position;

    }


}
