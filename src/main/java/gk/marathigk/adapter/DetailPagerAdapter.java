/*
 * Builds one ViewPager page per article from a list held by reference, not copied. A page shows
 * the title and either a WebView at the stored zoom or a TextView at the adapter's text size,
 * coloured for day or night. The setters only change fields; they reach pages built later, which
 * with POSITION_NONE includes every page after notifyDataSetChanged.
 */
package gk.marathigk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.helper.util.BaseUtil;

import gk.marathigk.R;
import gk.marathigk.bean.ArticleModel;
import gk.marathigk.util.AppPreferences;

import java.util.ArrayList;

/**
 * One page per article: its title and its text (as a web page in web-view mode, at the saved
 * zoom; else at the font size), in day or night colours. A marker row (model id 1) is an empty ad
 * page.
 */
public class DetailPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<ArticleModel> list;
    /**
     * The body text size; the title is drawn 2 larger, e.g. 16 gives a title of 18.
     */
    private int textSize;
    private boolean isDayMode = true;
    private boolean isWebView;

    public DetailPagerAdapter(Context context, ArrayList<ArticleModel> list, int textSize) {
        this.context = context;
        this.list = list;
        this.textSize = textSize;
    }

    public void setDayMode(boolean dayMode) {
        isDayMode = dayMode;
    }

    public void setWebView(boolean webView) {
        isWebView = webView;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Every page is drawn again on notifyDataSetChanged, so a new font size or zoom shows at once.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ArticleModel article = list.get(position);
        View view;
        // A marker row gets a bare View, so the pager keeps its slot without content.
        if (article.getModelId() == 1) {
            view = new View(context);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_desc_page, container, false);
            int textColor = isDayMode ? Color.BLACK : Color.WHITE;
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(article.getTitle());
            tvTitle.setTextColor(textColor);
            tvTitle.setTextSize(textSize + 2);
            if (isWebView) {
                WebView webView = view.findViewById(R.id.wv_desc);
                view.findViewById(R.id.sv_desc).setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.setBackgroundColor(isDayMode ? Color.WHITE : Color.BLACK);
                // WebView pages use the stored zoom percentage, not textSize, so the font setting
                // does not reach them.
                webView.getSettings().setTextZoom(AppPreferences.getZoomSize(context));
                // A style block is put before the HTML because a WebView does not take a text
                // colour the way a TextView does.
                String style = "<style>body{color:" + (isDayMode ? "#000000" : "#FFFFFF") + ";}</style>";
                webView.loadDataWithBaseURL(null, style + article.getDescription(), "text/html", "UTF-8", null);
            } else {
                TextView tvDesc = view.findViewById(R.id.tv_desc);
                // The TextView path renders the same HTML as styled text instead of raw markup.
                tvDesc.setText(BaseUtil.fromHtml(article.getDescription()));
                tvDesc.setTextColor(textColor);
                tvDesc.setTextSize(textSize);
            }
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page View itself is the key object returned by instantiateItem, so it is what gets
        // removed.
        container.removeView((View) object);
    }
}
