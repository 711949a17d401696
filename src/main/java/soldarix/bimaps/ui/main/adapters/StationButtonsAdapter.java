package soldarix.bimaps.ui.main.adapters;

import soldarix.bimaps.R;
import soldarix.bimaps.modes.TagColor;
import soldarix.bimaps.entities.LoginDialogLauncher;
import soldarix.bimaps.entities.StationGroup;
import soldarix.bimaps.helpers.Logger;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for the square buttons of a station: the favourite button, one button per tag and the
 * "add tag" button.
 */
public class StationButtonsAdapter extends BaseAdapter {

    /**
     * Package-private so the click listeners can read the callback and flip the favourite flag.
     */
    final StationButtonsCallback callback;
    boolean favourite;
    private final boolean fakeUser;
    private Context context;
    private List<StationGroup> tags;
    private FavouriteItem favouriteItem;
    private AddTagItem addTagItem;
    private FragmentManager fragmentManager;

    public StationButtonsAdapter(Context context, FragmentManager fm, List<StationGroup> tags,
                                 boolean fakeUser,
                                 boolean favourite, StationButtonsCallback callback) {
        this.context = context;
        this.tags = tags;
        this.favourite = favourite;
        this.callback = callback;
        this.fakeUser = fakeUser;
        this.fragmentManager = fm;
        // tags must not be null; its size is read here and on every layout.
        Logger.debug("StationsFragButtAdapter", "size: " + tags.size());

        // Prepare the favourite "first row".
        String favouriteText = context.getResources().getString(R.string.info_station_stb_favourite);
        // Filled heart when favourite, outline otherwise; FavouriteToggleListener picks icons by
        // the same rule.
        Integer iconResource = favourite ? R.drawable.ic_favorite_black_48dp :
                R.drawable.ic_favorite_border_black_48dp;
        // Both special items are Pairs of (title String, icon resource Integer), and bindItem
        // casts them that way.
        favouriteItem = new FavouriteItem(this, favouriteText, iconResource);

        // Prepare the "add tags" last row
        String addTagText = context.getResources().getString(R.string.info_station_stb_add_tag);
        addTagItem = new AddTagItem(this, addTagText, R.drawable.ic_add_circle_outline_black_48dp);

    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is rebound below, replacing its text, icon, colour and click listener.
        if (view == null) {
            // Inflate a new view.
            LayoutInflater layoutInflater
                    = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Every item uses the same square button layout (an icon and a title).
            view = layoutInflater.inflate(R.layout.square_text_button, null);
        }

        // Positions: 0 is the favourite, 1..n the tags, n+1 the add-tag button. With 3 tags,
        // positions 1 to 3 are tags and 4 is add-tag.
        if (position == 0) {
            // Set the favourite text
            bindItem(favouriteItem, view);
        } else if (position < tags.size() + 1) {
            // A tag (station group)
            bindItem(tags.get(position - 1), view);
        } else {
            // In this case it is an add tag item
            bindItem(addTagItem, view);
        }

        return view;
    }

    @Override
    public int getCount() {
        // An empty list still yields 2 buttons.
        return tags.size() + 2; // Plus the "favourite" and the "add tag" items.
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return favouriteItem;
        } else if (position < tags.size() + 1) {
            // A tag (station group)
            return tags.get(position - 1);
        } else {
            // In this case it is an add tag item
            return addTagItem;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so a tag's id changes when items before it change.
        return position;
    }

    public void bindItem(Object item, View view) {
        // Retrieve the child views
        ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        LinearLayout root = (LinearLayout) view.findViewById(R.id.main_layout);

        // Prepare to bind the values to the view.
        String titleString;
        int iconColor;
        int iconResource;
        View.OnClickListener onClickListener;

        // Both FavouriteItem and AddTagItem are Pairs; anything else is treated as a StationGroup.
        if (item instanceof Pair) {
            // Favourite or Add Tag
            titleString = (String) ((Pair) item).first;
            iconResource = (int) ((Pair) item).second;
            iconColor = context.getResources().getColor(R.color.primaryColor);
            // For the fake user, both special buttons open the login dialog instead of their own
            // action; tag buttons keep their listener.
            if (fakeUser) {
                onClickListener = new LoginDialogLauncher(context, fragmentManager);
            } else {
                if (item instanceof FavouriteItem) {
                    // If we clicked the favourite item
                    onClickListener = new FavouriteToggleListener(this, icon);
                } else {
                    // If we clicked the add tag item
                    onClickListener = new AddTagClickListener(this);
                }
            }

        } else {
            // A tag (station group)
            titleString = ((StationGroup) item).getName();
            iconResource = R.drawable.ic_tag_black_48dp;
            // Each tag's icon takes the colour TagColor gives its group number.
            iconColor = TagColor.fromId(((StationGroup) item).getNumber()).resolveColor(
                    context);
            onClickListener = new TagClickListener(this, item);
        }

        title.setText(titleString);
        icon.setImageResource(iconResource);
        icon.setColorFilter(iconColor);
        // The listener goes on the root layout, replacing any left from an earlier binding of this
        // view.
        root.setOnClickListener(onClickListener);
    }
}
