/*
 * Shows a list of commercials. For each CommercialsModel it loads the image from its URL with
 * Picasso and opens its link target when the row's button is pressed. The adapter keeps the list
 * it was given, reads it by position on every bind and never changes it.
 */
package ir.gardavex.musicyab.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.gardavex.musicyab.Models.CommercialsModel;
import ir.gardavex.musicyab.R;

import java.util.List;

public class ListCommercialsAdapter extends RecyclerView.Adapter<ListCommercialsAdapter.ListCommercialsViewHolder> {

    private Context context;
    private List<CommercialsModel> commercialsModelList;

    public ListCommercialsAdapter(Context context, List<CommercialsModel> commercialsModelList) {
        this.context = context;
        this.commercialsModelList = commercialsModelList;
    }

    @NonNull
    @Override
    public ListCommercialsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_commercials_main,parent,false);

        return new ListCommercialsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListCommercialsViewHolder holder, int position) {
        final CommercialsModel model = commercialsModelList.get(position);

        // Picasso fetches and caches the image asynchronously. Loading into a recycled holder's
        // ImageView replaces the earlier request for that view, so a reused row does not end up
        // with the previous item's image.
        Picasso.with(context)
                .load(model.getComURL())
                .into(holder.imgPic);

        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before the view intent starts, while the link is handed to another app.
                Toast.makeText(context, "لطفاً صبر کنید ...", Toast.LENGTH_SHORT).show();

                // ACTION_VIEW with the parsed link lets the system choose an app for it, typically
                // a browser for web addresses. If no installed app handles the Uri, startActivity
                // throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getComLinkTo()));
                context.startActivity(intent);
            }
        });




    }

    @Override
    public int getItemCount() {
        return commercialsModelList.size();
    }

    public class ListCommercialsViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout relMain;
        ImageView imgPic;
        Button btnMore;

        public ListCommercialsViewHolder(@NonNull View itemView) {
            super(itemView);

            // Looked up with the other views, though binding only uses the image and the button.
            relMain = itemView.findViewById(R.id.rel_rvListCommercials_main);
            imgPic = itemView.findViewById(R.id.iv_rvListCommercials_comPic);
            btnMore = itemView.findViewById(R.id.btn_rvListCom_comBtn);
        }
    }
}
