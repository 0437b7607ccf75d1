/*
 * Binds ConnectionActivity's views from an inflated layout into the activity's fields, wires three
 * of them to click handlers on the activity, and undoes both on unbind. Each view with a handler
 * is looked up once, cast into its field, kept in a private field of this binding, and given a
 * debouncing click listener that forwards to an activity method. unbind clears the activity fields
 * first, then uses the kept views to remove their listeners, and it can succeed only once.
 */
package com.soldeza.inputset.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldeza.inputset.R;
import com.soldeza.inputset.view.MySwiperefreshlayout;

public class ConnectionActivity_ViewBinding implements Unbinder {
    private ConnectionActivity target;

    /**
     * These three references exist so unbind can remove the click listeners. The activity's own
     * fields are nulled first and cannot be used for that.
     */
    private View btnMoreView;
    private View setIconView;
    private View backImgView;

    /**
     * Reads from the window's decor view, so setContentView must come before this call or the
     * first required lookup throws.
     */
    public ConnectionActivity_ViewBinding(ConnectionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * target is final because the anonymous listeners capture it and call its methods on each
     * click.
     */
    public ConnectionActivity_ViewBinding(final ConnectionActivity target, View source) {
        this.target = target;

        target.layout_connection = Utils.findRequiredViewAsType(source, R.id.layout_connection, "field 'layout_connection'", RelativeLayout.class);
        View view;
        // The description names both the field and the handler method, so a missing id reports
        // which binding failed. castView then checks that the found view is an ImageView before it
        // is assigned.
        view = Utils.findRequiredView(source, R.id.btn_more, "field 'btn_more' and method 'clickMore'");
        target.btn_more = Utils.castView(view, R.id.btn_more, "field 'btn_more'", ImageView.class);
        btnMoreView = view;
        // DebouncingOnClickListener ignores clicks on any view using this listener type until a
        // re-enable it posts to the main thread has run, so a rapid double tap invokes clickMore
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMore();
            }
        });
        target.img_connectionStatus = Utils.findRequiredViewAsType(source, R.id.img_connection_status, "field 'img_connectionStatus'", ImageView.class);
        target.txt_connectionStatus = Utils.findRequiredViewAsType(source, R.id.txt_connection_status, "field 'txt_connectionStatus'", TextView.class);
        target.host_txt_connection_name = Utils.findRequiredViewAsType(source, R.id.host_txt_connection_name, "field 'host_txt_connection_name'", TextView.class);
        target.cloud_recyclerview = Utils.findRequiredViewAsType(source, R.id.cloud_recyclerview, "field 'cloud_recyclerview'", RecyclerView.class);
        target.share_recyclerview = Utils.findRequiredViewAsType(source, R.id.share_recyclerview, "field 'share_recyclerview'", RecyclerView.class);
        target.layout_title = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layout_title'", RelativeLayout.class);
        target.barview = Utils.findRequiredView(source, R.id.barview, "field 'barview'");
        // set_icon follows the same find, cast, keep and listen sequence as btn_more, forwarding
        // debounced clicks to go2Set.
        view = Utils.findRequiredView(source, R.id.set_icon, "field 'set_icon' and method 'go2Set'");
        target.set_icon = Utils.castView(view, R.id.set_icon, "field 'set_icon'", ImageView.class);
        setIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go2Set();
            }
        });
        target.connect_model_text = Utils.findRequiredViewAsType(source, R.id.connect_model_text, "field 'connect_model_text'", TextView.class);
        target.cloud_text = Utils.findRequiredViewAsType(source, R.id.cloud_text, "field 'cloud_text'", TextView.class);
        target.cloud_share_text = Utils.findRequiredViewAsType(source, R.id.cloud_share_text, "field 'cloud_share_text'", TextView.class);
        target.has_connect_rl = Utils.findRequiredViewAsType(source, R.id.has_connect_rl, "field 'has_connect_rl'", RelativeLayout.class);
        // swipe_refresh must be the app's MySwiperefreshlayout class, while cloud_freshlayout
        // below only needs to be a SwipeRefreshLayout.
        target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", MySwiperefreshlayout.class);
        target.has_connect_recyclerview = Utils.findRequiredViewAsType(source, R.id.has_connect_recyclerview, "field 'has_connect_recyclerview'", RecyclerView.class);
        target.has_scanle_recyclerview = Utils.findRequiredViewAsType(source, R.id.has_scanle_recyclerview, "field 'has_scanle_recyclerview'", RecyclerView.class);
        // back_img is wired the same way, forwarding debounced clicks to back.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'back_img' and method 'back'");
        target.back_img = Utils.castView(view, R.id.back_img, "field 'back_img'", ImageView.class);
        backImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.cloud_line_rl = Utils.findRequiredViewAsType(source, R.id.cloud_line_rl, "field 'cloud_line_rl'", RelativeLayout.class);
        target.cloud_freshlayout = Utils.findRequiredViewAsType(source, R.id.cloud_freshlayout, "field 'cloud_freshlayout'", SwipeRefreshLayout.class);
        target.cloud_can_up = Utils.findRequiredViewAsType(source, R.id.cloud_can_up, "field 'cloud_can_up'", ImageView.class);
        target.cloud_can_down = Utils.findRequiredViewAsType(source, R.id.cloud_can_down, "field 'cloud_can_down'", ImageView.class);
        target.title_logo = Utils.findRequiredViewAsType(source, R.id.title_logo, "field 'title_logo'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The local copy keeps the activity available for nulling. The cleared field makes a
        // repeated unbind throw instead of running twice.
        ConnectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_connection = null;
        target.btn_more = null;
        target.img_connectionStatus = null;
        target.txt_connectionStatus = null;
        target.host_txt_connection_name = null;
        target.cloud_recyclerview = null;
        target.share_recyclerview = null;
        target.layout_title = null;
        target.barview = null;
        target.set_icon = null;
        target.connect_model_text = null;
        target.cloud_text = null;
        target.cloud_share_text = null;
        target.has_connect_rl = null;
        target.swipe_refresh = null;
        target.has_connect_recyclerview = null;
        target.has_scanle_recyclerview = null;
        target.back_img = null;
        target.cloud_line_rl = null;
        target.cloud_freshlayout = null;
        target.cloud_can_up = null;
        target.cloud_can_down = null;
        target.title_logo = null;

        // Removing the listeners detaches the anonymous classes that capture target, so these
        // views no longer call into the activity. The kept views are then dropped too, so this
        // binding no longer references the view tree.
        btnMoreView.setOnClickListener(null);
        btnMoreView = null;
        setIconView.setOnClickListener(null);
        setIconView = null;
        backImgView.setOnClickListener(null);
        backImgView = null;
    }
}
