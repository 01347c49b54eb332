/*
 * Binds parallel string arrays, one entry per article, into list rows that show an HTML excerpt,
 * title, reformatted date, author and image, and opens FullArticleActivity for the tapped row. The
 * arrays are indexed together by row position, and the row count comes from the id array, so every
 * array a row reads must be at least that long. MyViewHolder looks up a row's views once and tags
 * the image with the transition name that the click handler passes to the scene transition.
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class All_CustomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String[] mid = {};
    public String[] mdate = {};
    public String[] mtittle = {};
    public String[] mcontent = {};
    public String[] m_name = {};
    public String[] m_img= {};
    public String[] m_check = {};
    public String[] m_check_activity ={};
    int b=0,p=0;
    String r_id;
    Activity activity;
    Context mContext;
    /**
     * Keeps the given arrays by reference without copying them, and casts the context to Activity,
     * so the context must be an Activity or construction throws ClassCastException.
     */
    public All_CustomAdapter(Context context,String[] mid,String[] mdate,String[] mtittle,String[] mcontent,String[] m_name,String[] m_img,String[] m_check,String[] m_check_activity)
    {
        this.mContext=context;
        this.mid=mid;
        this.mdate=mdate;
        this.mtittle=mtittle;
        this.mcontent=mcontent;
        this.m_name=m_name;
        this.m_img=m_img;
        this.m_check=m_check;
        this.m_check_activity=m_check_activity;
        activity=(Activity)context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_for_all,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myHolder=(MyViewHolder)holder;
        // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            myHolder.content.setText(Html.fromHtml(mcontent[position],Html.FROM_HTML_MODE_COMPACT));
        }
        else
        {
            myHolder.content.setText(Html.fromHtml(mcontent[position]));
        }
        myHolder.tittle.setText(mtittle[position]);
        // A date that doesn't parse as year-month-day shows as an empty string rather than failing
        // the bind.
        myHolder.date_text.setText(formateDateFromstring("yyyy-MM-dd","dd, MMM yyyy",mdate[position]));
        myHolder.name.setText(m_name[position]);
        // The placeholder shows while Picasso loads; fit() sizes the request to the ImageView and
        // centerCrop() fills it, cropping the overflow.
        loadImage(mContext, m_img[position]).placeholder(R.drawable.placeholder_img).centerCrop().fit().into(myHolder.img);
        myHolder.click_here.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured when this row was bound.
                r_id=mid[position];
                // The name "image" must match the transition name set on img in MyViewHolder for
                // the image to take part in the shared transition.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,myHolder.img,"image");
                Intent intent = new Intent (mContext, FullArticleActivity.class);
                intent.putExtra("read_id", "" + r_id);
                mContext.startActivity(intent, options.toBundle());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the id array alone.
        return mid.length;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Starts a Picasso load of one image entry: a number is a drawable's resource id (the logo
     * in place of a missing or forbidden image), anything else is the image's address.
     */
    static RequestCreator loadImage(Context context, String image) {
        return image.matches("[0-9]+") ? Picasso.with(context).load(Integer.parseInt(image)) : Picasso.with(context).load(image);
    }

    /**
     * Parses inputDate with inputFormat and rewrites it with outputFormat, both in the device's
     * default locale, so month names follow that locale; on ParseException it returns the empty
     * string it started with.
     */
    public static String formateDateFromstring(String inputFormat, String outputFormat, String inputDate){

        Date parsed = null;
        String outputDate = "";

        SimpleDateFormat df_input = new SimpleDateFormat(inputFormat, java.util.Locale.getDefault());
        SimpleDateFormat df_output = new SimpleDateFormat(outputFormat, java.util.Locale.getDefault());

        try {
            parsed = df_input.parse(inputDate);
            outputDate = df_output.format(parsed);

        } catch (ParseException e) {

        }

        return outputDate;

    }

    /**
     * Inner rather than static so its constructor can reach the adapter's activity for the font
     * asset.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView title;
        public TextView content;
        TextView date_text;
        TextView tittle;
        TextView name;
        ImageView img;
        CardView click_here;

        public MyViewHolder(View itemView) {

            super(itemView);

            date_text=(TextView)itemView.findViewById(R.id.recycler_all_date);
            tittle=(TextView)itemView.findViewById(R.id.recycler_all_title);
            content=(TextView)itemView.findViewById(R.id.recycler_all_description);
            name=(TextView)itemView.findViewById(R.id.recycler_all_author);
            img=(ImageView)itemView.findViewById(R.id.recycler_all_img);
            click_here = (CardView) itemView.findViewById(R.id.recycler_item_cardview_for_all);

            // Transition names exist only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                img.setTransitionName("image");
            }
            // The font is loaded from assets for every holder created and applied to the title
            // view only.
            Typeface tvFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Muli-SemiBold.ttf");
            tittle.setTypeface(tvFont);
        }
    }
}
