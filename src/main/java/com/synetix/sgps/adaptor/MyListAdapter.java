package com.synetix.sgps.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.StudentDueSub;

import java.util.List;

/**
 * ArrayAdapter over StudentDueSub that shows the category and month of each due in
 * due_list_single_item.
 */
public class MyListAdapter extends ArrayAdapter<StudentDueSub> {

    public MyListAdapter(Context context, List<StudentDueSub> dues) {
        // The 0 layout id is not used for rows, because getView inflates due_list_single_item
        // itself.
        super(context, 0, dues);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        StudentDueSub due = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.due_list_single_item, parent, false);
        }
        // Lookup view for data population
        TextView tvCategory = (TextView) convertView.findViewById(R.id.cat);
        TextView tvMonth = (TextView) convertView.findViewById(R.id.month);
        // Populate the data into the template view using the data object
        tvCategory.setText(due.getCategory());
        tvMonth.setText(due.getMonth());
        // Return the completed view to render on screen
        return convertView;
    }
}
