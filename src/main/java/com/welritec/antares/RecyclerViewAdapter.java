/*
 * Shows a list of ads in a RecyclerView with a live search over short names, and opens either a
 * public view or an editor when a row is tapped. The constructor takes parallel lists indexed by
 * ad, turns image file names into full URLs, and packs each ad into a SearchItem. searchList holds
 * the rows shown and searchListFull the unfiltered copy. The filter rebuilds searchList and the
 * shared short-name list, which drives getItemCount, then redraws. Contact names come from
 * PhonesList.contactsArray by phone number, and deleteAd posts a delete request for an ad id after
 * a login check.
 */
package com.welritec.antares;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements Filterable {

    private static final String TAG = "RecyclerViewAdapter";
    /**
     * Parallel lists from the caller, one entry per ad at the same index; these fields hold the
     * caller's own list objects, not copies.
     */
    private ArrayList<String> adcategory1, adcategory2, shortNames, fullNames, price, currency, neworused, adcat_ind1, adcat_ind2, adphones,adid,activated,date;
    /**
     * Image file names per slot, null where the slot has no file, kept index-aligned with adid.
     */
    private ArrayList<String> Imagename1 = new ArrayList<String>();
    private ArrayList<String> Imagename2 = new ArrayList<String>();
    private ArrayList<String> Imagename3 = new ArrayList<String>();
    /**
     * Rows of name and phone: index 1 is matched against an ad's phone and index 0 is the name
     * shown.
     */
    private LinkedList<String[]> contacts;
    /**
     * Full image URLs per slot, built in the constructor, null for empty slots.
     */
    private ArrayList<String> mImages1 = new ArrayList<String>();
    private ArrayList<String> mImages2 = new ArrayList<String>();
    private ArrayList<String> mImages3 = new ArrayList<String>();
    private Context mContext;
    /**
     * Rows currently shown; the filter replaces its contents.
     */
    private List<SearchItem> searchList = new ArrayList<>();
    /**
     * Snapshot of every row taken in the constructor; each search runs against it, so one search
     * never narrows the next.
     */
    private List<SearchItem> searchListFull;
    /**
     * When true a tap opens the editor, otherwise the public view.
     */
    private Boolean adtype;
    /**
     * adlist is the live list of shown short names; adAll is a fixed copy of all of them, read by
     * editcontent.
     */
    List<String> adlist, adAll;

    /**
     * Every list must hold at least adid.size() entries and the image name entries must not be
     * null, since equals is called on them; all lists also need shortNames.size() entries for the
     * SearchItem loop.
     */
    public RecyclerViewAdapter(
            Context mContext,
            ArrayList<String> adid,
            ArrayList<String> adphones,
            ArrayList<String> adcategory1,
            ArrayList<String> adcategory2,
            ArrayList<String> adcat_ind1,
            ArrayList<String> adcat_ind2,
            ArrayList<String> shortNames,
            ArrayList<String> imageFiles1,
            ArrayList<String> imageFiles2,
            ArrayList<String> imageFiles3,
            ArrayList<String> fullNames,
            ArrayList<String> price,
            ArrayList<String> currency,
            ArrayList<String> neworused,
            ArrayList<String> activated,
            ArrayList<String> date,
            Boolean adtype
    ) {

        for (int i = 0; i < adid.size(); i++) {
            String k1 = imageFiles1.get(i);
            String k2 = imageFiles2.get(i);
            String k3 = imageFiles3.get(i);

            // The text "null" or an empty name marks an empty slot, which gets null in both the
            // URL and name lists so indexes stay aligned; for ad id 42 and file a.jpg the URL is
            // the upload path ending in /42/a.jpg.
            if (!k1.equals("null") & !k1.equals("")) {
                mImages1.add("https://classifieds.example/backend/usersfiles/" + adid.get(i) + "/" + k1);
                Imagename1.add(k1);
            } else {
                mImages1.add(null);
                Imagename1.add(null);
            }
            if (!k2.equals("null") & !k2.equals("")) {
                mImages2.add("https://classifieds.example/backend/usersfiles/" + adid.get(i) + "/" + k2);
                Imagename2.add(k2);
            } else {
                mImages2.add(null);
                Imagename2.add(null);
            }
            if (!k3.equals("null") & !k3.equals("")) {
                mImages3.add("https://classifieds.example/backend/usersfiles/" + adid.get(i) + "/" + k3);
                Imagename3.add(k3);
            } else {
                mImages3.add(null);
                Imagename3.add(null);
            }
        }

        this.adcategory1 = adcategory1;
        this.adcategory2 = adcategory2;
        this.adcat_ind1 = adcat_ind1;
        this.adcat_ind2 = adcat_ind2;
        this.shortNames = shortNames;
        this.fullNames = fullNames;
        this.price = price;
        this.currency = currency;
        this.neworused = neworused;
        this.adphones = adphones;
        // The reference is read once here, so a later reassignment of PhonesList.contactsArray is
        // not seen, while changes inside the same list are.
        contacts = PhonesList.contactsArray;
        this.adtype = adtype;
        this.mContext = mContext;
        this.adid = adid;
        this.activated = activated;
        this.date = date;



        // Builds one SearchItem per ad; rows show the adcategory text, while editcontent sends the
        // adcat_ind values.
        for (int j = 0; j < shortNames.size(); j++) {
            searchList.add(new SearchItem(mImages1.get(j), mImages2.get(j), mImages3.get(j), this.shortNames.get(j), this.fullNames.get(j), this.adphones.get(j), this.adcategory1.get(j), this.adcategory2.get(j),this.price.get(j),this.currency.get(j),this.neworused.get(j), this.adid.get(j)));
        }
        searchListFull = new ArrayList<>(searchList);
        // adlist is the same object as shortNames, so the filter's rewrite of adlist also
        // changes getItemCount.
        adlist = this.shortNames;
        // Copy taken before any filter, so it stays index-aligned with adid after adlist is
        // rewritten.
        adAll = new ArrayList<>(shortNames);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows come from layout_listitem; attachToRoot is false because RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listitem, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Rows past the end of searchList are left unbound, which covers any moment when
        // getItemCount and searchList disagree.
        if (position < searchList.size()) {

            final SearchItem currentItem = searchList.get(position);

            // --  загружаем картинку
            Glide.with(mContext)
                    .asBitmap()
                    .load(currentItem.getImage1Resource())
                    .into(holder.image);

            holder.adName.setText(currentItem.getShortResource());

            String adContact = currentItem.getPhoneResource();
            holder.cat1.setText(currentItem.getCat1Resource());
            holder.cat2.setText(currentItem.getCat2Resource());

            // Linear search for the first contact whose phone equals the ad's phone; with no match
            // username stays null and null is passed to the phone view.
            String username = null;
            for (int i = 0; i < contacts.size(); i++) {
                String[] contacts_array = contacts.get(i);
                if (contacts_array[1].equals(adContact)) {
                    username = contacts_array[0];
                    break;
                }
            }

            // The adfree image is visible only when the price is the empty string; a null price
            // would throw here.
            if (currentItem.getPriceResource().equals("")) {
                holder.adprice.setVisibility(View.VISIBLE);
            } else {
                holder.adprice.setVisibility(View.INVISIBLE);
            }

            holder.phone.setText(username);

            // currentItem is captured per bind, so a recycled holder's listener acts on the row
            // most recently bound to it.
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Log.d(TAG, "onClick: clicked on: " + currentItem.getShortResource());

                    // adtype must not be null, because unboxing it here would throw. When it is
                    // not true, the public view opens with the filtered item's data. When true,
                    // the editor opens through editcontent at the item's index in adid.
                    if (adtype != true) {

                        Intent intent = new Intent(mContext, OpenPublicAd.class);
                        intent.putExtra("image1_url", currentItem.getImage1Resource());
                        intent.putExtra("image2_url", currentItem.getImage2Resource());
                        intent.putExtra("image3_url", currentItem.getImage3Resource());
                        intent.putExtra("short_name", currentItem.getShortResource());
                        intent.putExtra("full_name", currentItem.getFullResource());
                        intent.putExtra("ad_price", currentItem.getPriceResource());
                        intent.putExtra("ad_currency", currentItem.getCurrencyResource());
                        intent.putExtra("ad_neworused", currentItem.getNeworusedResource());
                        intent.putExtra("ad_contactphone", currentItem.getPhoneResource());
                        intent.putExtra("ad_id", currentItem.getIdResource());

                        mContext.startActivity(intent);
                    } else {
                        // indexOf maps the filtered row back to its original index by ad id,
                        // taking the first match; the id must be present in adid.
                        editcontent(adid.indexOf(currentItem.getIdResource()));
                    }
                }
            });
        }
    }

    /**
     * Opens the editor for the ad at this index, read from the constructor lists and, for the
     * short name, from adAll, which the filter leaves whole. The category
     * extras carry the adcat_ind values. The image name extras are null for empty slots.
     */
    public void editcontent(int position) {

        // Every list is read at the same position, so position must be a valid index into adid and
        // all the constructor lists.
        Intent intent = new Intent(mContext, EditUserItemAd.class);

        intent.putExtra("adid", adid.get(position));
        intent.putExtra("image1_url", mImages1.get(position));
        intent.putExtra("image2_url", mImages2.get(position));
        intent.putExtra("image3_url", mImages3.get(position));
        intent.putExtra("short_name", adAll.get(position));
        intent.putExtra("full_name", fullNames.get(position));
        intent.putExtra("ad_price", price.get(position));
        intent.putExtra("ad_currency", currency.get(position));
        intent.putExtra("ad_neworused", neworused.get(position));
        intent.putExtra("ad_category1", adcat_ind1.get(position));
        intent.putExtra("ad_category2", adcat_ind2.get(position));
        intent.putExtra("imagename1", Imagename1.get(position));
        intent.putExtra("imagename2", Imagename2.get(position));
        intent.putExtra("imagename3", Imagename3.get(position));
        intent.putExtra("adactivated",activated.get(position));

        mContext.startActivity(intent);
    }

    /**
     * Counts the names in shortNames, which the filter rewrites through adlist; a search that
     * keeps 3 of 10 ads makes this return 3.
     */
    @Override
    public int getItemCount() {
        return shortNames.size();
    }

    @Override
    public Filter getFilter() {
        return adFilter;
    }

    /* Фильтр с поиском объявлений */
    private Filter adFilter = new Filter() {
        // Case-insensitive substring match on the short name against the full snapshot, and the
        // constraint must not be null; "bike" keeps "Mountain Bike" but not "Bicycle", and an
        // empty string keeps every ad.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<SearchItem> filteredList = new ArrayList<>();

            if (constraint.toString().isEmpty()) {
                filteredList.addAll(searchListFull);
            } else {
                for (SearchItem item : searchListFull) {
                    if (item.getShortResource().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        filteredList.add(item);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // adlist keeps short names, one for each row that the filter keeps.
            adlist.clear();
            // The cast holds because performFiltering returns an ArrayList in both branches.
            for (SearchItem item : (ArrayList<SearchItem>) results.values) {
                adlist.add(item.getShortResource());
            }


            // searchList is refilled before notifyDataSetChanged so the rebind reads the new rows.
            searchList.clear();
            searchList.addAll((ArrayList<SearchItem>) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Sends the delete request only after loginRefresh returns the current googleid. Success means
     * index 1 of the response equals googleid, which leads back to MainActivity with a toast.
     * A failed request changes nothing.
     */
    public void deleteAd(String adid) {
        String postData = "&uid=" + MainActivity.googleid + "&googletoken=" + MainActivity.googletoken + "&adid=" + adid;
        // Nothing is sent unless both googleid and googletoken are non-empty.
        if (!"".equals(MainActivity.googleid) & !"".equals(MainActivity.googletoken)) {

            if (new LoginRefresh().loginRefresh().equals(MainActivity.googleid)) {
                String GARequest = "https://classifieds.example/backend/delete_item_ad.php";

                JSONArray myarray = new ReceiveData().Receiver(GARequest, postData);

                try {

                    // A failed request gives null, and nothing is deleted.
                    if (myarray == null) return;
                    // Index 1 of the response carries the uid; a shorter array throws
                    // JSONException, which is printed and otherwise ignored.
                    String receivedid = myarray.getString(1);

                    if (receivedid.equals(MainActivity.googleid)) {
                        // On success MainActivity is started from mContext and the toast uses the
                        // application context.
                        Intent intent = new Intent(mContext, MainActivity.class);
                        mContext.startActivity(intent);
                        Toast.makeText(mContext.getApplicationContext(), "Объявление успешно удалено!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds a row's views, looked up once per inflated row so binding does not search the tree
     * again; adprice is the adfree marker image.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView image;
        TextView adName, phone, cat1, cat2;
        ImageView adprice;
        RelativeLayout parentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            adName = itemView.findViewById(R.id.short_name);
            phone = itemView.findViewById(R.id.usercontact);
            cat1 = itemView.findViewById(R.id.ad_cat1);
            cat2 = itemView.findViewById(R.id.ad_cat2);
            adprice = itemView.findViewById(R.id.adfree);
            parentLayout = itemView.findViewById(R.id.parent_layout);
        }
    }
}
