// Stand-in for BGABanner: a paged banner that inflates one item view per model, filled by the adapter; a tap goes to the delegate.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {
    public interface Adapter {
        void fillBannerItem(BGABanner banner, View itemView, Object model, int position);
    }

    public interface Delegate {
        void onBannerItemClick(BGABanner banner, View itemView, Object model, int position);
    }

    private final ViewPager viewPager;
    private Adapter adapter;
    private Delegate delegate;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** tips: a caption per model, not shown by this stand-in. */
    public void setData(int layoutResId, List<?> models, List<String> tips) {
        List<View> itemViews = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            Object model = models.get(i);
            int position = i;
            View itemView = LayoutInflater.from(getContext()).inflate(layoutResId, viewPager, false);
            itemView.setOnClickListener(v -> {
                if (delegate != null) delegate.onBannerItemClick(this, itemView, model, position);
            });
            // Each item is filled by the adapter once, here in setData, so an adapter set after
            // setData is never used; BGABanner calls fillBannerItem as the pager instantiates each
            // item.
            if (adapter != null) adapter.fillBannerItem(this, itemView, model, position);
            itemViews.add(itemView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return itemViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(itemViews.get(position));
                return itemViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
