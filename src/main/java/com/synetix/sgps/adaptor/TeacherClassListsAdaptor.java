/*
 * Feeds a ListView of a teacher's classes through BaseAdapter in the same way as
 * TeacherClassListAdaptor, reusing rows through a ListViewItemViewHolder kept in each view's tag.
 * The one difference is that every row's checkbox is hidden after its checked state is set, so the
 * list shows only the class texts.
 */
package com.synetix.sgps.adaptor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synetix.sgps.R;
import com.synetix.sgps.model.MySubjectClasses;
import com.synetix.sgps.util.ListViewItemViewHolder;

import java.util.List;

public class TeacherClassListsAdaptor extends BaseAdapter {

    /**
     * May be null. getCount then reports 0 rows, which keeps getView from being called.
     */
    private List<MySubjectClasses> listViewItemDtoList = null;

    private Context ctx = null;

    public TeacherClassListsAdaptor(Context ctx, List<MySubjectClasses> listViewItemDtoList)
    {
        this.ctx = ctx;
        this.listViewItemDtoList = listViewItemDtoList;
    }

    @Override
    public int getCount() {
        int ret = 0;
        if(listViewItemDtoList!=null)
        {
            ret = listViewItemDtoList.size();
        }
        return ret;
    }

    @Override
    public Object getItem(int i) {
        Object ret = null;
        if(listViewItemDtoList!=null)
        {
            ret = listViewItemDtoList.get(i);
        }
        return ret;
    }

    @Override
    public long getItemId(int i) {
        // Returns the position as the id, so the id changes whenever the list order changes.
        return i;
    }

    @Override
    public View getView(int position,View convertView,ViewGroup viewGroup)
    {
        ListViewItemViewHolder listViewItemViewHolder = null;
        if(convertView!=null)
        {
            // The tag was set when this row was first inflated below, so the cast matches.
            listViewItemViewHolder = (ListViewItemViewHolder)convertView.getTag();
        }else
            {
            convertView = View.inflate(ctx,R.layout.class_list_view_item,null);

            CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.cb);
            TextView textView = (TextView)convertView.findViewById(R.id.classname);
            TextView textView2 = (TextView)convertView.findViewById(R.id.subject);
            TextView textViewclassid = (TextView)convertView.findViewById(R.id.classid);
            TextView textViewdivision = (TextView)convertView.findViewById(R.id.division);


            listViewItemViewHolder = new ListViewItemViewHolder(convertView);
            listViewItemViewHolder.setItemCheckbox(checkBox);
            listViewItemViewHolder.setItemTextView1(textView);
            listViewItemViewHolder.setItemTextView2(textView2);
            listViewItemViewHolder.setItemTextView3(textViewclassid);
            listViewItemViewHolder.setItemTextView4(textViewdivision);


            convertView.setTag(listViewItemViewHolder);
        }

        MySubjectClasses listViewItemDto = listViewItemDtoList.get(position);

        // The checkbox still gets the model's checked state even though it is hidden below, so its
        // state stays in step with the model.
        listViewItemViewHolder.getItemCheckbox().setChecked(listViewItemDto.isChecked());
        // The first two text views both show the class name and division joined by a space. For
        // example, "7" and "A" give "7 A".
        listViewItemViewHolder.getItemTextView1().setText(listViewItemDto.getClassname()+" "+listViewItemDto.getDivision());
        listViewItemViewHolder.getItemTextView2().setText(listViewItemDto.getClassname()+" "+listViewItemDto.getDivision());
        listViewItemViewHolder.getItemTextView3().setText(listViewItemDto.getClassid());
        listViewItemViewHolder.getItemTextView4().setText(listViewItemDto.getDivision());

        // Set on every call, not only when inflating, so every row, new or recycled, hides the
        // checkbox.
        listViewItemViewHolder.getItemCheckbox().setVisibility(View.GONE);

        return convertView;
    }
}
