/*
 * Shows saved search history in a RecyclerView, binding each HistoryModel's title and detail to a
 * row with two actions. The delete action removes the entry from the SQLite history table through
 * SqliteOpenHelper and then from the in-memory list, so the shown rows and the table stay in step.
 * The re-search action reopens MainActivity with the entry's title. The list is the caller's own,
 * so removals made here are visible to whoever passed it in.
 */
package ir.gardavex.musicyab.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.gardavex.musicyab.MainActivity;
import ir.gardavex.musicyab.Models.HistoryModel;
import ir.gardavex.musicyab.R;
import ir.gardavex.musicyab.SqliteOpenHelper;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    private Context context;
    private List<HistoryModel> models;
    /**
     * Set in onCreateViewHolder rather than the constructor. Delete clicks only come from bound
     * rows, and every bound holder is made there, so the helper is set by the time it is used.
     */
    private SqliteOpenHelper sqliteOpenHelper;

    public HistoryAdapter(Context context, List<HistoryModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_history_main, parent, false);
        sqliteOpenHelper = new SqliteOpenHelper(context);

        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {

        final HistoryModel model = models.get(position);
        holder.hTitle.setText(model.getTitle());
        // Two trailing spaces are appended to the detail text.
        holder.hDetail.setText(model.getDetail() + "  ");

        holder.btnDeleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database row goes first, keyed by the model id parsed as an int. A
                // non-numeric id makes Integer.parseInt throw NumberFormatException before the
                // list is touched.
                sqliteOpenHelper.deleteItemFromHistory
                        (Integer.parseInt(model.getId()));

                //حذف کردن خانه مورد نظر  که رویش کلیک شده
                int currentPosition = models.indexOf(model);
                // The index is taken before removal because indexOf returns -1 afterwards. It is
                // looked up anew rather than using the bound position, which can be stale after
                // earlier removals.
                models.remove(model);
                // -1 means the model was already gone, for example after a second tap on the same
                // row, so no removal is announced.
                if (currentPosition != -1) {
                    notifyItemRemoved(currentPosition);
                }
                Toast.makeText(context, " این مورد از سوابق شما حذف شد ", Toast.LENGTH_SHORT).show();

            }
        });

        holder.btnReSearchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainActivity.class);
                // Prefixing an empty string turns a null title into the text "null" rather than a
                // null extra.
                intent.putExtra("Music",""+model.getTitle());
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        TextView hTitle, hDetail;
        ImageView btnDeleteItem;
        ImageView btnReSearchItem;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);

            hTitle = itemView.findViewById(R.id.tv_rvListHistory_titleSearch);
            hDetail = itemView.findViewById(R.id.tv_rvListHistory_DateSearch);
            btnDeleteItem = itemView.findViewById(R.id.iv_rvListHistory_btnDeleteItem);
            btnReSearchItem = itemView.findViewById(R.id.iv_rvListHistory_btnReSearchItem);


        }
    }
}
