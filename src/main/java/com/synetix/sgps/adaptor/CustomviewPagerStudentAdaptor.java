/*
 * Supplies ViewPager pages, one per student model, each inflated from the layout resource the
 * model names. Each page is filled with the student's name, admission id and class. The page title
 * is the student's name. Pages are added to the container and returned as their own key, so that
 * isViewFromObject and destroyItem can match them by identity.
 */
package com.synetix.sgps.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.synetix.sgps.R;
import com.synetix.sgps.model.CustomViewPagerStudentModel;

import java.util.List;

public class CustomviewPagerStudentAdaptor extends PagerAdapter {

    private Context mContext;
    List<CustomViewPagerStudentModel> customViewPagerStudentModelList;
    /**
     * Shared scratch state, overwritten by instantiateItem and getPageTitle. It holds whichever
     * position was accessed last, so it cannot be relied on to describe the current page.
     */
    CustomViewPagerStudentModel customViewPagerStudentModel;


    public CustomviewPagerStudentAdaptor(Context context, List<CustomViewPagerStudentModel> customViewPagerStudentModelList) {
        mContext = context;
        this.customViewPagerStudentModelList = customViewPagerStudentModelList;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {

        customViewPagerStudentModel = customViewPagerStudentModelList.get(position);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Each model chooses its own layout, which must have a ViewGroup root.
        ViewGroup layout = (ViewGroup) inflater.inflate(customViewPagerStudentModel.getmLayoutResId(), collection, false);

        // The name and admission id go into views with ids feetype and termtype. Any layout a
        // model names must contain those two ids and classdiv, or setText throws on a null view.
        TextView studentName = (TextView) layout.findViewById(R.id.feetype);
        TextView admissionId = (TextView) layout.findViewById(R.id.termtype);
        TextView classdiv = (TextView) layout.findViewById(R.id.classdiv);


        studentName.setText(customViewPagerStudentModel.getStdname());
        admissionId.setText(customViewPagerStudentModel.getAdmid());
        classdiv.setText(customViewPagerStudentModel.getStdclass());


        // Attaching the page here and returning it is what lets destroyItem remove the same object
        // later.
        collection.addView(layout);

        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        // Removes the exact view that instantiateItem returned for this page.
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return customViewPagerStudentModelList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison, matching the view returned as the key.
        return view == object;
    }


    @Override
    public String getPageTitle(int position) {
        customViewPagerStudentModel = customViewPagerStudentModelList.get(position);

        // getStdname must be non-null, and the position must be within the list.
        return customViewPagerStudentModel.getStdname().toString();
    }
}
