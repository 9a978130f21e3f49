/*
 * Supplies ViewPager pages from a list of MonthModel. Each page is inflated from the layout
 * resource its model names, then its month and displayname views are filled. Pages are added to
 * the container and returned as their own key, and they are removed again in destroyItem. The
 * month field is shared scratch state: instantiateItem, getPageTitle and getmonth each overwrite
 * it, so it holds whichever position was touched last.
 */
package com.synetix.sgps.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.synetix.sgps.R;
import com.synetix.sgps.model.MonthModel;

import java.util.List;

public class CustomviewPagerMonthAdaptor extends PagerAdapter {

    private Context mContext;
    List<MonthModel> monthList;
    MonthModel month;



    public CustomviewPagerMonthAdaptor(Context context, List<MonthModel> monthList) {
        mContext = context;
        this.monthList = monthList;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        month = monthList.get(position);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The model's layout must have a ViewGroup root containing R.id.month and
        // R.id.displayname, or the cast fails or a later setText throws.
        ViewGroup layout = (ViewGroup) inflater.inflate(month.getmLayoutResId(), collection, false);

        TextView mon = (TextView) layout.findViewById(R.id.month);
        TextView disp = (TextView) layout.findViewById(R.id.displayname);


        mon.setText(month.getMonth());
        disp.setText(month.getDisplayname());

        // The page is attached by the adapter itself, and the same view is returned as the key.
        // isViewFromObject and destroyItem rely on that identity.
        collection.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return monthList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works only because instantiateItem returns the page view itself.
        return view == object;
    }


    @Override
    public String getPageTitle(int position) {
        month = monthList.get(position);

        return month.getDisplayname().toString();
    }


    /**
     * Not part of PagerAdapter; it returns the month string for a position. The month must be
     * non-null, and the position must be within the list.
     */
    public String getmonth(int position) {
       month = monthList.get(position);

        return month.getMonth().toString();
    }
}
