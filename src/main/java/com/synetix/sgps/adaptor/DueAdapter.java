/*
 * Shows one card per DueNew, and each card lists up to twelve month entries taken from that
 * entry's Due list. onCreateViewHolder inflates fee_duelist_item1. MyViewHolder then looks up the
 * category label and twelve table rows, each with a month view and a status view, once per
 * inflated card. onBindViewHolder picks a branch by the size of the entry's Due list, fills the
 * first rows in order and hides the others, so a recycled card never keeps rows from an earlier
 * binding. getItemCount and every bind read the same list that was passed to the constructor.
 */
package com.synetix.sgps.adaptor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.Due;
import com.synetix.sgps.model.DueNew;

import java.util.List;

/**
 * Item positions index dueNewList, and each item's own Due list decides how many of the card's
 * twelve fixed rows are visible.
 */
public class DueAdapter extends RecyclerView.Adapter<DueAdapter.MyViewHolder> {

    /**
     * This list is stored as given and not copied, so the caller's list is the one that positions
     * and getItemCount refer to. It must be non-null before the RecyclerView asks for items.
     */
    private List<DueNew> dueNewList;
    private List<Due> dueList;

    /**
     * Caches the 37 view references of one inflated card so that binding does no lookups. Views
     * with the same number (monthK, statK and trK) together form row K of the card.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * month1 is found by R.id.disc, while month2 to month12 use R.id.term2 to R.id.term12. Any
         * change to the layout ids has to keep this pairing.
         */
        public TextView cat, month1, month2, month3, month4, month5, month6, month7, month8, month9, month10, month11, month12;
        /**
         * The bind step only ever sets each statK to the literal text "PENDING".
         */
        public TextView stat1, stat2, stat3, stat4, stat5, stat6, stat7, stat8, stat9, stat10, stat11, stat12;
        /**
         * The bind step only sets visibility on these rows. GONE removes a row from the card's
         * layout, so a short list leaves no blank space.
         */
        public TableRow tr1, tr2, tr3, tr4, tr5, tr6, tr7, tr8, tr9, tr10, tr11, tr12;

        public MyViewHolder(View view) {
            super(view);
            System.out.println("TEST: MyViewHolder");
            // findViewById returns null when an id is missing from fee_duelist_item1, and the bind
            // step would then fail the first time it uses that field. Every id looked up here must
            // therefore exist in that layout.
            cat = (TextView) view.findViewById(R.id.category);
            month1 = (TextView) view.findViewById(R.id.disc);
            month2 = (TextView) view.findViewById(R.id.term2);
            month3 = (TextView) view.findViewById(R.id.term3);
            month4 = (TextView) view.findViewById(R.id.term4);
            month5 = (TextView) view.findViewById(R.id.term5);
            month6 = (TextView) view.findViewById(R.id.term6);
            month7 = (TextView) view.findViewById(R.id.term7);
            month8 = (TextView) view.findViewById(R.id.term8);
            month9 = (TextView) view.findViewById(R.id.term9);
            month10 = (TextView) view.findViewById(R.id.term10);
            month11 = (TextView) view.findViewById(R.id.term11);
            month12 = (TextView) view.findViewById(R.id.term12);

            stat1 = (TextView) view.findViewById(R.id.status1);
            stat2 = (TextView) view.findViewById(R.id.status2);
            stat3 = (TextView) view.findViewById(R.id.status3);
            stat4 = (TextView) view.findViewById(R.id.status4);
            stat5 = (TextView) view.findViewById(R.id.status5);
            stat6 = (TextView) view.findViewById(R.id.status6);
            stat7 = (TextView) view.findViewById(R.id.status7);
            stat8 = (TextView) view.findViewById(R.id.status8);
            stat9 = (TextView) view.findViewById(R.id.status9);
            stat10 = (TextView) view.findViewById(R.id.status10);
            stat11 = (TextView) view.findViewById(R.id.status11);
            stat12 = (TextView) view.findViewById(R.id.status12);

            // The bind step hides unused entries only through these rows. monthK and statK
            // disappear along with trK only if they sit inside trK in the layout.
            tr1 = (TableRow) view.findViewById(R.id.tr1);
            tr2 = (TableRow) view.findViewById(R.id.tr2);
            tr3 = (TableRow) view.findViewById(R.id.tr3);
            tr4 = (TableRow) view.findViewById(R.id.tr4);
            tr5 = (TableRow) view.findViewById(R.id.tr5);
            tr6 = (TableRow) view.findViewById(R.id.tr6);
            tr7 = (TableRow) view.findViewById(R.id.tr7);
            tr8 = (TableRow) view.findViewById(R.id.tr8);
            tr9 = (TableRow) view.findViewById(R.id.tr9);
            tr10 = (TableRow) view.findViewById(R.id.tr10);
            tr11 = (TableRow) view.findViewById(R.id.tr11);
            tr12 = (TableRow) view.findViewById(R.id.tr12);
        }
    }

    /**
     * Only dueNewList is set here. The adapter reads it on every getItemCount and bind, so it must
     * stay non-null for as long as the adapter is attached.
     */
    public DueAdapter(List<DueNew> dueNewList) {
        this.dueNewList = dueNewList;
    }

    /**
     * Inflates one card per call with attachToRoot false, because RecyclerView adds the view to
     * the list itself. Passing parent still lets the card's root layout parameters be resolved.
     * viewType is not read, so every item uses the same layout.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        System.out.println("TEST: OnCreateViewHolder");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fee_duelist_item1, parent, false);
        System.out.println("TEST: View Created");
        return new MyViewHolder(itemView);
    }

    /**
     * The holder may have shown another entry before, so every branch sets the visibility of all
     * twelve rows. For example, a holder last bound to 5 dues and now bound to 2 goes through the
     * size-2 branch. That branch shows rows 1 and 2 with dues 0 and 1 and sets rows 3 to 12 to
     * GONE. Without those GONE calls, rows 3 to 5 would still show the old months.
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        System.out.println("TEST: OnBindViewHolder");
        // RecyclerView passes a position from 0 to getItemCount() - 1, so get stays in bounds as
        // long as the list has not changed since the count was read.
        DueNew dn = dueNewList.get(position);
        // getDuelist must return a non-null list, because its size is read right away.
        List<Due> duelist = dn.getDuelist();
        // The category label is set apart from the row logic, so it shows even when the Due list
        // is empty.
        holder.cat.setText(dn.getCategory());
        // Sizes 1 to 11 each have their own branch. A size of 12 or above takes the last branch,
        // so all 12 rows are shown with the first 12 dues and any further dues are not shown.
        if(duelist.size() > 0) {
            // With one due, only row 1 is visible and rows 2 to 12 are hidden.
            if (duelist.size() == 1) {
                holder.tr1.setVisibility(View.VISIBLE);
                holder.month1.setText(duelist.get(0).getMonth());
                // Every branch uses this fixed text for the status. Nothing from the Due object is
                // shown except getMonth.
                holder.stat1.setText("PENDING");
                // Each GONE call here is needed because the holder may come from a card that had
                // more rows visible.
                holder.tr2.setVisibility(View.GONE);
                holder.tr3.setVisibility(View.GONE);
                holder.tr4.setVisibility(View.GONE);
                holder.tr5.setVisibility(View.GONE);
                holder.tr6.setVisibility(View.GONE);
                holder.tr7.setVisibility(View.GONE);
                holder.tr8.setVisibility(View.GONE);
                holder.tr9.setVisibility(View.GONE);
                holder.tr10.setVisibility(View.GONE);
                holder.tr11.setVisibility(View.GONE);
                holder.tr12.setVisibility(View.GONE);
            } else if (duelist.size() == 2) {
                // With two dues, index 0 goes to row 1 and index 1 goes to row 2. Every later
                // branch follows the same rule of index plus one.
                holder.tr1.setVisibility(View.VISIBLE);
                holder.month1.setText(duelist.get(0).getMonth());
                holder.stat1.setText("PENDING");
                holder.tr2.setVisibility(View.VISIBLE);
                holder.month2.setText(duelist.get(1).getMonth());
                holder.stat2.setText("PENDING");
                holder.tr3.setVisibility(View.GONE);
                holder.tr4.setVisibility(View.GONE);
                holder.tr5.setVisibility(View.GONE);
                holder.tr6.setVisibility(View.GONE);
                holder.tr7.setVisibility(View.GONE);
                holder.tr8.setVisibility(View.GONE);
                holder.tr9.setVisibility(View.GONE);
                holder.tr10.setVisibility(View.GONE);
                holder.tr11.setVisibility(View.GONE);
                holder.tr12.setVisibility(View.GONE);
            } else if (duelist.size() == 3) {
                // From three dues on, the branch for size n shows rows 1 to n and sets rows n + 1
                // to 12 to GONE.
                holder.tr1.setVisibility(View.VISIBLE);
                holder.month1.setText(duelist.get(0).getMonth());
                holder.stat1.setText("PENDING");
                holder.tr2.setVisibility(View.VISIBLE);
                holder.month2.setText(duelist.get(1).getMonth());
                holder.stat2.setText("PENDING");
                holder.tr3.setVisibility(View.VISIBLE);
                holder.month3.setText(duelist.get(2).getMonth());
                holder.stat3.setText("PENDING");
                holder.tr4.setVisibility(View.GONE);
                holder.tr5.setVisibility(View.GONE);
                holder.tr6.setVisibility(View.GONE);
                holder.tr7.setVisibility(View.GONE);
                holder.tr8.setVisibility(View.GONE);
                holder.tr9.setVisibility(View.GONE);
                holder.tr10.setVisibility(View.GONE);
                holder.tr11.setVisibility(View.GONE);
                holder.tr12.setVisibility(View.GONE);
            } else if (duelist.size() == 4) {
                // With four dues, indices 0 to 3 fill rows 1 to 4 and the last eight rows are
                // hidden.
                holder.tr1.setVisibility(View.VISIBLE);
                holder.month1.setText(duelist.get(0).getMonth());
                holder.stat1.setText("PENDING");
                holder.tr2.setVisibility(View.VISIBLE);
                holder.month2.setText(duelist.get(1).getMonth());
                holder.stat2.setText("PENDING");
                holder.tr3.setVisibility(View.VISIBLE);
                holder.month3.setText(duelist.get(2).getMonth());
                holder.stat3.setText("PENDING");
                holder.tr4.setVisibility(View.VISIBLE);
                holder.month4.setText(duelist.get(3).getMonth());
                holder.stat4.setText("PENDING");
                holder.tr5.setVisibility(View.GONE);
                holder.tr6.setVisibility(View.GONE);
                holder.tr7.setVisibility(View.GONE);
                holder.tr8.setVisibility(View.GONE);
                holder.tr9.setVisibility(View.GONE);
                holder.tr10.setVisibility(View.GONE);
                holder.tr11.setVisibility(View.GONE);
                holder.tr12.setVisibility(View.GONE);
            } else if (duelist.size() == 5) {
                // With five dues, indices 0 to 4 fill rows 1 to 5 and rows 6 to 12 are hidden.
                holder.tr1.setVisibility(View.VISIBLE);
                holder.month1.setText(duelist.get(0).getMonth());
                holder.stat1.setText("PENDING");
                holder.tr2.setVisibility(View.VISIBLE);
                holder.month2.setText(duelist.get(1).getMonth());
                holder.stat2.setText("PENDING");
                holder.tr3.setVisibility(View.VISIBLE);
                holder.month3.setText(duelist.get(2).getMonth());
                holder.stat3.setText("PENDING");
                holder.tr4.setVisibility(View.VISIBLE);
                holder.month4.setText(duelist.get(3).getMonth());
                holder.stat4.setText("PENDING");
                holder.tr5.setVisibility(View.VISIBLE);
                holder.month5.setText(duelist.get(4).getMonth());
                holder.stat5.setText("PENDING");
                holder.tr6.setVisibility(View.GONE);
                holder.tr7.setVisibility(View.GONE);
                holder.tr8.setVisibility(View.GONE);
                holder.tr9.setVisibility(View.GONE);
                holder.tr10.setVisibility(View.GONE);
                holder.tr11.setVisibility(View.GONE);
                holder.tr12.setVisibility(View.GONE);
            } else if (duelist.size() == 6) {
                // With six dues, indices 0 to 5 fill rows 1 to 6 and rows 7 to 12 are hidden.
                holder.tr1.setVisibility(View.VISIBLE);
                holder.month1.setText(duelist.get(0).getMonth());
                holder.stat1.setText("PENDING");
                holder.tr2.setVisibility(View.VISIBLE);
                holder.month2.setText(duelist.get(1).getMonth());
                holder.stat2.setText("PENDING");
                holder.tr3.setVisibility(View.VISIBLE);
                holder.month3.setText(duelist.get(2).getMonth());
                holder.stat3.setText("PENDING");
                holder.tr4.setVisibility(View.VISIBLE);
                holder.month4.setText(duelist.get(3).getMonth());
                holder.stat4.setText("PENDING");
                holder.tr5.setVisibility(View.VISIBLE);
                holder.month5.setText(duelist.get(4).getMonth());
                holder.stat5.setText("PENDING");
                holder.tr6.setVisibility(View.VISIBLE);
                holder.month6.setText(duelist.get(5).getMonth());
                holder.stat6.setText("PENDING");
                holder.tr7.setVisibility(View.GONE);
                holder.tr8.setVisibility(View.GONE);
                holder.tr9.setVisibility(View.GONE);
                holder.tr10.setVisibility(View.GONE);
                holder.tr11.setVisibility(View.GONE);
                holder.tr12.setVisibility(View.GONE);
            }  else if (duelist.size() == 7) {
                // With seven dues, indices 0 to 6 fill rows 1 to 7 and five GONE calls hide rows 8
                // to 12.
                holder.tr1.setVisibility(View.VISIBLE);
                holder.month1.setText(duelist.get(0).getMonth());
                holder.stat1.setText("PENDING");
                holder.tr2.setVisibility(View.VISIBLE);
                holder.month2.setText(duelist.get(1).getMonth());
                holder.stat2.setText("PENDING");
                holder.tr3.setVisibility(View.VISIBLE);
                holder.month3.setText(duelist.get(2).getMonth());
                holder.stat3.setText("PENDING");
                holder.tr4.setVisibility(View.VISIBLE);
                holder.month4.setText(duelist.get(3).getMonth());
                holder.stat4.setText("PENDING");
                holder.tr5.setVisibility(View.VISIBLE);
                holder.month5.setText(duelist.get(4).getMonth());
                holder.stat5.setText("PENDING");
                holder.tr6.setVisibility(View.VISIBLE);
                holder.month6.setText(duelist.get(5).getMonth());
                holder.stat6.setText("PENDING");
                holder.tr7.setVisibility(View.VISIBLE);
                holder.month7.setText(duelist.get(6).getMonth());
                holder.stat7.setText("PENDING");
                holder.tr8.setVisibility(View.GONE);
                holder.tr9.setVisibility(View.GONE);
                holder.tr10.setVisibility(View.GONE);
                holder.tr11.setVisibility(View.GONE);
                holder.tr12.setVisibility(View.GONE);
            }  else if (duelist.size() == 8) {
                // With eight dues, indices 0 to 7 fill rows 1 to 8 and rows 9 to 12 are hidden.
                holder.tr1.setVisibility(View.VISIBLE);
                holder.month1.setText(duelist.get(0).getMonth());
                holder.stat1.setText("PENDING");
                holder.tr2.setVisibility(View.VISIBLE);
                holder.month2.setText(duelist.get(1).getMonth());
                holder.stat2.setText("PENDING");
                holder.tr3.setVisibility(View.VISIBLE);
                holder.month3.setText(duelist.get(2).getMonth());
                holder.stat3.setText("PENDING");
                holder.tr4.setVisibility(View.VISIBLE);
                holder.month4.setText(duelist.get(3).getMonth());
                holder.stat4.setText("PENDING");
                holder.tr5.setVisibility(View.VISIBLE);
                holder.month5.setText(duelist.get(4).getMonth());
                holder.stat5.setText("PENDING");
                holder.tr6.setVisibility(View.VISIBLE);
                holder.month6.setText(duelist.get(5).getMonth());
                holder.stat6.setText("PENDING");
                holder.tr7.setVisibility(View.VISIBLE);
                holder.month7.setText(duelist.get(6).getMonth());
                holder.stat7.setText("PENDING");
                holder.tr8.setVisibility(View.VISIBLE);
                holder.month8.setText(duelist.get(7).getMonth());
                holder.stat8.setText("PENDING");
                holder.tr9.setVisibility(View.GONE);
                holder.tr10.setVisibility(View.GONE);
                holder.tr11.setVisibility(View.GONE);
                holder.tr12.setVisibility(View.GONE);
            }  else if (duelist.size() == 9) {
                // With nine dues, indices 0 to 8 fill rows 1 to 9 and rows 10 to 12 are hidden.
                holder.tr1.setVisibility(View.VISIBLE);
                holder.month1.setText(duelist.get(0).getMonth());
                holder.stat1.setText("PENDING");
                holder.tr2.setVisibility(View.VISIBLE);
                holder.month2.setText(duelist.get(1).getMonth());
                holder.stat2.setText("PENDING");
                holder.tr3.setVisibility(View.VISIBLE);
                holder.month3.setText(duelist.get(2).getMonth());
                holder.stat3.setText("PENDING");
                holder.tr4.setVisibility(View.VISIBLE);
                holder.month4.setText(duelist.get(3).getMonth());
                holder.stat4.setText("PENDING");
                holder.tr5.setVisibility(View.VISIBLE);
                holder.month5.setText(duelist.get(4).getMonth());
                holder.stat5.setText("PENDING");
                holder.tr6.setVisibility(View.VISIBLE);
                holder.month6.setText(duelist.get(5).getMonth());
                holder.stat6.setText("PENDING");
                holder.tr7.setVisibility(View.VISIBLE);
                holder.month7.setText(duelist.get(6).getMonth());
                holder.stat7.setText("PENDING");
                holder.tr8.setVisibility(View.VISIBLE);
                holder.month8.setText(duelist.get(7).getMonth());
                holder.stat8.setText("PENDING");
                holder.tr9.setVisibility(View.VISIBLE);
                holder.month9.setText(duelist.get(8).getMonth());
                holder.stat9.setText("PENDING");
                holder.tr10.setVisibility(View.GONE);
                holder.tr11.setVisibility(View.GONE);
                holder.tr12.setVisibility(View.GONE);
            }  else if (duelist.size() == 10) {
                // With ten dues, indices 0 to 9 fill rows 1 to 10 and only rows 11 and 12 are
                // hidden.
                holder.tr1.setVisibility(View.VISIBLE);
                holder.month1.setText(duelist.get(0).getMonth());
                holder.stat1.setText("PENDING");
                holder.tr2.setVisibility(View.VISIBLE);
                holder.month2.setText(duelist.get(1).getMonth());
                holder.stat2.setText("PENDING");
                holder.tr3.setVisibility(View.VISIBLE);
                holder.month3.setText(duelist.get(2).getMonth());
                holder.stat3.setText("PENDING");
                holder.tr4.setVisibility(View.VISIBLE);
                holder.month4.setText(duelist.get(3).getMonth());
                holder.stat4.setText("PENDING");
                holder.tr5.setVisibility(View.VISIBLE);
                holder.month5.setText(duelist.get(4).getMonth());
                holder.stat5.setText("PENDING");
                holder.tr6.setVisibility(View.VISIBLE);
                holder.month6.setText(duelist.get(5).getMonth());
                holder.stat6.setText("PENDING");
                holder.tr7.setVisibility(View.VISIBLE);
                holder.month7.setText(duelist.get(6).getMonth());
                holder.stat7.setText("PENDING");
                holder.tr8.setVisibility(View.VISIBLE);
                holder.month8.setText(duelist.get(7).getMonth());
                holder.stat8.setText("PENDING");
                holder.tr9.setVisibility(View.VISIBLE);
                holder.month9.setText(duelist.get(8).getMonth());
                holder.stat9.setText("PENDING");
                holder.tr10.setVisibility(View.VISIBLE);
                holder.month10.setText(duelist.get(9).getMonth());
                holder.stat10.setText("PENDING");
                holder.tr11.setVisibility(View.GONE);
                holder.tr12.setVisibility(View.GONE);
            }  else if (duelist.size() == 11) {
                // With eleven dues, indices 0 to 10 fill rows 1 to 11 and only row 12 is hidden.
                holder.tr1.setVisibility(View.VISIBLE);
                holder.month1.setText(duelist.get(0).getMonth());
                holder.stat1.setText("PENDING");
                holder.tr2.setVisibility(View.VISIBLE);
                holder.month2.setText(duelist.get(1).getMonth());
                holder.stat2.setText("PENDING");
                holder.tr3.setVisibility(View.VISIBLE);
                holder.month3.setText(duelist.get(2).getMonth());
                holder.stat3.setText("PENDING");
                holder.tr4.setVisibility(View.VISIBLE);
                holder.month4.setText(duelist.get(3).getMonth());
                holder.stat4.setText("PENDING");
                holder.tr5.setVisibility(View.VISIBLE);
                holder.month5.setText(duelist.get(4).getMonth());
                holder.stat5.setText("PENDING");
                holder.tr6.setVisibility(View.VISIBLE);
                holder.month6.setText(duelist.get(5).getMonth());
                holder.stat6.setText("PENDING");
                holder.tr7.setVisibility(View.VISIBLE);
                holder.month7.setText(duelist.get(6).getMonth());
                holder.stat7.setText("PENDING");
                holder.tr8.setVisibility(View.VISIBLE);
                holder.month8.setText(duelist.get(7).getMonth());
                holder.stat8.setText("PENDING");
                holder.tr9.setVisibility(View.VISIBLE);
                holder.month9.setText(duelist.get(8).getMonth());
                holder.stat9.setText("PENDING");
                holder.tr10.setVisibility(View.VISIBLE);
                holder.month10.setText(duelist.get(9).getMonth());
                holder.stat10.setText("PENDING");
                holder.tr11.setVisibility(View.VISIBLE);
                holder.month11.setText(duelist.get(10).getMonth());
                holder.stat11.setText("PENDING");
                holder.tr12.setVisibility(View.GONE);
            }  else if (duelist.size() >= 12) {
                // Every row is shown here, so no row needs to be hidden. Index 11 is the last one
                // read, which keeps get in bounds for any size of 12 or more.
                holder.tr1.setVisibility(View.VISIBLE);
                holder.month1.setText(duelist.get(0).getMonth());
                holder.stat1.setText("PENDING");
                holder.tr2.setVisibility(View.VISIBLE);
                holder.month2.setText(duelist.get(1).getMonth());
                holder.stat2.setText("PENDING");
                holder.tr3.setVisibility(View.VISIBLE);
                holder.month3.setText(duelist.get(2).getMonth());
                holder.stat3.setText("PENDING");
                holder.tr4.setVisibility(View.VISIBLE);
                holder.month4.setText(duelist.get(3).getMonth());
                holder.stat4.setText("PENDING");
                holder.tr5.setVisibility(View.VISIBLE);
                holder.month5.setText(duelist.get(4).getMonth());
                holder.stat5.setText("PENDING");
                holder.tr6.setVisibility(View.VISIBLE);
                holder.month6.setText(duelist.get(5).getMonth());
                holder.stat6.setText("PENDING");
                holder.tr7.setVisibility(View.VISIBLE);
                holder.month7.setText(duelist.get(6).getMonth());
                holder.stat7.setText("PENDING");
                holder.tr8.setVisibility(View.VISIBLE);
                holder.month8.setText(duelist.get(7).getMonth());
                holder.stat8.setText("PENDING");
                holder.tr9.setVisibility(View.VISIBLE);
                holder.month9.setText(duelist.get(8).getMonth());
                holder.stat9.setText("PENDING");
                holder.tr10.setVisibility(View.VISIBLE);
                holder.month10.setText(duelist.get(9).getMonth());
                holder.stat10.setText("PENDING");
                holder.tr11.setVisibility(View.VISIBLE);
                holder.month11.setText(duelist.get(10).getMonth());
                holder.stat11.setText("PENDING");
                holder.tr12.setVisibility(View.VISIBLE);
                holder.month12.setText(duelist.get(11).getMonth());
                holder.stat12.setText("PENDING");
            }
        } else {
            // For an empty Due list, all twelve rows are hidden and only the category label
            // remains. Month and status text from an earlier binding stays in the hidden views but
            // cannot be seen.
            holder.tr1.setVisibility(View.GONE);
            holder.tr2.setVisibility(View.GONE);
            holder.tr3.setVisibility(View.GONE);
            holder.tr4.setVisibility(View.GONE);
            holder.tr5.setVisibility(View.GONE);
            holder.tr6.setVisibility(View.GONE);
            holder.tr7.setVisibility(View.GONE);
            holder.tr8.setVisibility(View.GONE);
            holder.tr9.setVisibility(View.GONE);
            holder.tr10.setVisibility(View.GONE);
            holder.tr11.setVisibility(View.GONE);
            holder.tr12.setVisibility(View.GONE);
        }
    }

    /**
     * Counts entries, not dues: three DueNew entries holding 20 dues between them give 3 cards.
     * With an empty list, onBindViewHolder is never called.
     */
    @Override
    public int getItemCount() {
        return dueNewList.size();
    }
}
