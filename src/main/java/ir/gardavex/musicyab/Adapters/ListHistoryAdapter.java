/*
 * Binds the same history row layout as HistoryAdapter to a list of HistoryModel entries, filling
 * the title and detail text. Its two row buttons only report through toasts: delete shows the
 * entry id and re-search shows the title. Neither touches the database, the list or any activity.
 * The list passed in is kept and read by position.
 */
package ir.gardavex.musicyab.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.gardavex.musicyab.Models.HistoryModel;
import ir.gardavex.musicyab.R;

import java.util.List;

public class ListHistoryAdapter extends RecyclerView.Adapter<ListHistoryAdapter.ListHistoryViewHolder> {

    private Context context;
    private List<HistoryModel> historyModels;

    public ListHistoryAdapter(Context context, List<HistoryModel> historyModels) {
        this.context = context;
        this.historyModels = historyModels;
    }

    @NonNull
    @Override
    public ListHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_history_main, parent, false);

        return new ListHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListHistoryViewHolder holder, int position) {
        final HistoryModel model = historyModels.get(position);

        holder.hTitle.setText(model.getTitle());
        // Unlike HistoryAdapter, the detail is shown as it is, with no trailing spaces.
        holder.hDetail.setText(model.getDetail());


        holder.btnDeleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is joined directly to the front of the message text, with no separator.
                Toast.makeText(context, model.getId()+"حذف کردن این مورد", Toast.LENGTH_SHORT).show();
            }
        });

        holder.btnReSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a message is shown; no search or activity is started here.
                Toast.makeText(context, "جستوجوی دوباره " + model.getTitle(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public int getItemCount() {
        return historyModels.size();
    }

    public class ListHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView hTitle, hDetail;
        ImageView btnDeleteHistory;
        ImageView btnReSearchHistory;


        public ListHistoryViewHolder(@NonNull View itemView) {
            super(itemView);


            // These ids match the ones HistoryAdapter uses, because both inflate
            // recycler_history_main.
            hTitle = itemView.findViewById(R.id.tv_rvListHistory_titleSearch);
            hDetail = itemView.findViewById(R.id.tv_rvListHistory_DateSearch);
            btnDeleteHistory = itemView.findViewById(R.id.iv_rvListHistory_btnDeleteItem);
            btnReSearchHistory = itemView.findViewById(R.id.iv_rvListHistory_btnReSearchItem);
        }
    }
}
