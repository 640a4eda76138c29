/*
 * Lists fee payment records in a RecyclerView, one item_fees row per Fees_Domain showing date,
 * slip number, amount and remarks. Data flows from the list given to the constructor through
 * onBindViewHolder, which adds fixed text around the slip number and amount before showing them.
 * Every holder created is an OriginalViewHolder and every position reports VIEW_ITEM, so the cast
 * during binding always matches.
 */
package com.dallezo.smp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallezo.smp.R;
import com.dallezo.smp.domain.Fees_Domain;

import java.util.ArrayList;
import java.util.List;

public class Fees_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_ITEM = 1;
    private final int VIEW_SECTION = 0;
    private List<Fees_Domain> items = new ArrayList<>();
    private Context ctx;
    private Fees_Adapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Fees_Domain obj, int pos);
    }

    public void setOnItemClickListener(Fees_Adapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        private final TextView fees_date;
        private final TextView fees_slip;
        private final TextView fees_amount;
        private final TextView fee_remarks;

        /**
         * Resolves the four text views once per inflated row; binding then only sets their text.
         */
        public OriginalViewHolder(View v) {
            super(v);
            fees_date = (TextView) v.findViewById(R.id.fees_date);
            fees_slip = (TextView) v.findViewById(R.id.fees_slip);
            fees_amount = (TextView) v.findViewById(R.id.fees_amount);
            fee_remarks = (TextView) v.findViewById(R.id.fee_remarks);

        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView title_section;

        public SectionViewHolder(View v) {
            super(v);
            title_section = (TextView) v.findViewById(R.id.title_section);
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so insertItem and any outside change act on the
     * same data the adapter counts and binds.
     */
    public Fees_Adapter(Context ctx, List<Fees_Domain> items) {
        this.items = items;
        this.ctx = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fees, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final OriginalViewHolder vItem = (OriginalViewHolder) holder;

        vItem.fees_date.setText(items.get(position).getFees_date());
        // Adds fixed text around raw values: a slip of 42 shows as "Slip no. 42", and on the next
        // line an amount of 1500 shows as "1500 /-".
        vItem.fees_slip.setText("Slip no. "+items.get(position).getFees_slip());
        vItem.fees_amount.setText(items.get(position).getFees_amount()+" /-");
        vItem.fee_remarks.setText(items.get(position).getFees_remarks());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_ITEM;
    }

    /**
     * position must lie between 0 and the list size; later entries move up by one and
     * notifyItemInserted redraws only the new row.
     */
    public void insertItem(int position, Fees_Domain data) {
        items.add(position, data);
        notifyItemInserted(position);
    }
}
