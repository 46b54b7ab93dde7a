/*
 * Shows a fixed list of drawable resources as a grid of image cells and reports which one the user
 * taps. onCreateViewHolder inflates one cell layout per holder, and onBindViewHolder sets the
 * drawable for the bound position from ICONS. The click handler passes the holder's current
 * adapter position to the listener given at construction. The listener receives a position, not a
 * resource id, so it has to look the drawable up in ICONS itself; the order of the array is what
 * maps positions to images.
 */
package com.dortezo.oleg.passwordoid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortezo.oleg.passwordoid.Records.RecordEditPage;

public class IconPickerAdapter extends RecyclerView.Adapter<IconPickerAdapter.IconViewHolder> {

    private static final String TAG = IconPickerAdapter.class.getSimpleName();

    /**
     * Set once by the constructor and called from every cell's click handler.
     */
    private final RecordEditPage.OnIconClickListener onIconClickListener;


    /**
     * Resource ids in display order: index i is shown at grid position i, and that same index is
     * what the click listener receives. The array is static and not final, so every adapter
     * instance shares it, and inserting, removing or reordering entries changes which image a
     * given position stands for. Entries are grouped by resource name prefix: social_, then
     * encrypted_folder, cat_ and color_icon_.
     */
    public static Integer[] ICONS = {
            R.drawable.social_airbnb,
            R.drawable.social_android,
            R.drawable.social_baidu,
            R.drawable.social_chrome,
            R.drawable.social_deviantart,
            R.drawable.social_dropbox,
            R.drawable.social_evernote,
            R.drawable.social_facebook,
            R.drawable.social_facebook_fb,
            R.drawable.social_firefox,
            R.drawable.social_flickr,
            R.drawable.social_foursquare,
            R.drawable.social_github,
            R.drawable.social_gmail,
            R.drawable.social_googleearth,
            R.drawable.social_grooveshark,
            R.drawable.social_groupon,
            R.drawable.social_instagram,
            R.drawable.social_kickstarter,
            R.drawable.social_lastfm,
            R.drawable.social_linkedin,
            R.drawable.social_microsoft_ms_windows,
            R.drawable.social_microsoft_outlook,
            R.drawable.social_microsoft_social_media,
            R.drawable.social_msn,
            R.drawable.social_netflix,
            R.drawable.social_odnoklassniki,
            R.drawable.social_opera,
            R.drawable.social_paypal,
            R.drawable.social_picasa,
            R.drawable.social_pinterest,
            R.drawable.social_quora,
            R.drawable.social_reddit,
            R.drawable.social_rss,
            R.drawable.social_shazam,
            R.drawable.social_skype,
            R.drawable.social_snapchat,
            R.drawable.social_soundcloud,
            R.drawable.social_spotify,
            R.drawable.social_stackoverflow,
            R.drawable.social_swarm,
            R.drawable.social_teamviewer,
            R.drawable.social_tinder,
            R.drawable.social_tripadvisor,
            R.drawable.social_tumblr,
            R.drawable.social_tweet_twitter,
            R.drawable.social_twitter,
            R.drawable.social_twitch,
            R.drawable.social_uber,
            R.drawable.social_vimeo,
            R.drawable.social_vine,
            R.drawable.social_vk,
            R.drawable.social_waze,
            R.drawable.social_whatsapp,
            R.drawable.social_yahoo,
            R.drawable.social_yelp,
            R.drawable.social_youtube,
            R.drawable.encrypted_folder,
            R.drawable.cat_money_a_card,
            R.drawable.cat_money_atm,
            R.drawable.cat_money_atm_dollars,
            R.drawable.cat_money_bag_dollars,
            R.drawable.cat_money_bank,
            R.drawable.cat_money_bank_cards,
            R.drawable.cat_money_bank_dollar,
            R.drawable.cat_money_box,
            R.drawable.cat_money_code_safe,
            R.drawable.cat_money_coin_reciever,
            R.drawable.cat_money_old_wallet,
            R.drawable.cat_money_piggybank_broken,
            R.drawable.cat_money_piggybank_dollars,
            R.drawable.cat_money_safe,
            R.drawable.cat_money_secure_card,
            R.drawable.cat_money_terminal,
            R.drawable.cat_money_wallet,
            R.drawable.cat_purchases_cart,
            R.drawable.cat_purchases_flash_card,
            R.drawable.cat_purchases_flash_drive,
            R.drawable.cat_purchases_laptop,
            R.drawable.cat_purchases_mobile_phone,
            R.drawable.cat_purchases_plugger,
            R.drawable.cat_purchases_shop_cart,
            R.drawable.cat_travel_globe,
            R.drawable.cat_travel_globe_point,
            R.drawable.cat_travel_gps_place,
            R.drawable.cat_dwelling_house,
            R.drawable.cat_dwelling_key,
            R.drawable.cat_dwelling_lock,
            R.drawable.cat_dwelling_lock_open,
            R.drawable.cat_dwelling_recycler_bin,
            R.drawable.cat_dwelling_using_key,
            R.drawable.cat_dwelling_wardrobe_key,
            R.drawable.cat_fun_tv_set,
            R.drawable.cat_fun_video_camera,
            R.drawable.cat_fun_vinil_disc,
            R.drawable.cat_misc_touchscreen,
            R.drawable.cat_misc_winner,
            R.drawable.color_icon_brown,
            R.drawable.color_icon_red,
            R.drawable.color_icon_orange_red,
            R.drawable.color_icon_tomato,
            R.drawable.color_icon_orange,
            R.drawable.color_icon_yellow,
            R.drawable.color_icon_dark_green,
            R.drawable.color_icon_green,
            R.drawable.color_icon_lime_green,
            R.drawable.color_icon_spring_green,
            R.drawable.color_icon_lawn_green,
            R.drawable.color_icon_yellow_green,
            R.drawable.color_icon_royal_blue,
            R.drawable.color_icon_dodger_blue,
            R.drawable.color_icon_deep_sky_blue,
            R.drawable.color_icon_sky_blue,
            R.drawable.color_icon_cyan,
            R.drawable.color_icon_turquoise,
            R.drawable.color_icon_purple,
            R.drawable.color_icon_dark_violet,
            R.drawable.color_icon_blue_violet,
            R.drawable.color_icon_violet,
            R.drawable.color_icon_plum,
            R.drawable.color_icon_pink,
            R.drawable.color_icon_saddle_brown,
            R.drawable.color_icon_sienna,
            R.drawable.color_icon_chocolate,
            R.drawable.color_icon_peru,
            R.drawable.color_icon_sandy_brown,
            R.drawable.color_icon_burly_wood,
            R.drawable.color_icon_black,
            R.drawable.color_icon_dim_gray,
            R.drawable.color_icon_gray,
            R.drawable.color_icon_dark_gray,
            R.drawable.color_icon_silver,
            R.drawable.color_icon_light_grey
    };


    /**
     * Keeps the listener for the adapter's lifetime; the icons themselves come from the static
     * ICONS array.
     */
    public IconPickerAdapter(RecordEditPage.OnIconClickListener onIconClickListener) {
        this.onIconClickListener = onIconClickListener;
    }

    /**
     * Inflates with the parent but with attachToRoot false, so the cell gets layout params suited
     * to the RecyclerView while the RecyclerView stays in charge of adding it.
     */
    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.icon_grid_item, viewGroup, false);
        return new IconViewHolder(v);
    }

    /**
     * Rebinding a recycled holder replaces both its image and its click listener, so a reused cell
     * does not keep the previous icon or handler.
     */
    @Override
    public void onBindViewHolder(final IconViewHolder holder, final int position) {
        // Set image resource
        holder.imageView.setImageResource(ICONS[position]);
        // The position is read when the tap happens, not captured at bind time, so it reflects the
        // holder's current place. getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1)
        // if the holder is no longer bound.
        holder.imageView.setOnClickListener(v ->
                onIconClickListener.onIconClicked(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // One grid cell is created for each entry in ICONS.
        return ICONS.length;
    }

    /**
     * Caches the cell's ImageView so binding does not repeat findViewById. The inflated layout
     * must contain a view with id iconGridItem, or imageView is null and binding fails.
     */
    public class IconViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;

        IconViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iconGridItem);
        }
    }
}
