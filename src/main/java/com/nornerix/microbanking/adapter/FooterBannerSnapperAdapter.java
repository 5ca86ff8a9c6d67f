/*
 * Binds a list of banner images into a RecyclerView, loads each one through the shared Picasso
 * instance, and reports taps to a listener by position. The adapter reads the caller's list
 * directly, so whoever adds items must call a notify method afterwards, as BankBannerFragment
 * does.
 */
package com.nornerix.microbanking.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornerix.microbanking.MoboScanApplication;
import com.nornerix.microbanking.R;
import com.nornerix.microbanking.model.FooterBannerDetail;

import java.util.List;

public class FooterBannerSnapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<FooterBannerDetail> banners;
    private final OnBannerClickListener listener;

    public interface OnBannerClickListener {
        void onBannerClicked(int position);
    }

    public FooterBannerSnapperAdapter(List<FooterBannerDetail> banners, OnBannerClickListener listener) {
        this.banners = banners;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the item_banner layout must be an ImageView, because binding casts itemView
        // to one.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        String image = banners.get(position).getImage();
        MoboScanApplication.get().getPicasso()
                .load(image.startsWith("http") ? image : "file:///android_asset/" + image)
                .into((ImageView) holder.itemView);
        // The position is read at tap time, not at bind time, so it stays correct after items
        // move.
        holder.itemView.setOnClickListener(v -> listener.onBannerClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }
}
