/*
 * Backs a list view with a list of Album objects. Each row shows the album name with its count in
 * parentheses, and a cover image that Universal Image Loader loads from the album's file path. Row
 * views are recycled through a holder cached in each row's tag.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netlatastudio.photocollage.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.smart.collage.MainActivity;

import java.util.List;

public final class AlbumAdapter extends BaseAdapter {
	private Context context;
	public List albums;

	@Override
	public final Object getItem(int position) {
		return this.getAlbum(position);
	}

	public AlbumAdapter(Context _context, List _albumList) {
		this.context = _context;
		this.albums = _albumList;
	}

	@Override
	public final int getCount() {
		// A null list and an empty list both report zero rows, so size() is never called on null.
		return (this.albums != null && !this.albums.isEmpty()) ? this.albums
				.size() : 0;
	}

	public final Album getAlbum(int _position) {
		Album album;
		// A failed lookup, such as an index outside the list or an element that is not an Album,
		// is logged and returned as null instead of thrown.
		try {
			album = (Album) this.albums.get(_position);
		} catch (Exception e) {
			e.printStackTrace();
			album = null;
		}
		return album;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AlbumViewHolder holder = null;
		// A new row is inflated without a parent, and its two child views are found once and
		// cached in the tag; a recycled row takes that holder back.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_gallery_album, null);
			holder = new AlbumViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_image_view);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.item_title);
			convertView.setTag(holder);
		} else {
			holder = (AlbumViewHolder) convertView.getTag();
		}
		Album album = (Album) this.albums.get(position);
		holder.titleView.setText(album.name + "(" + album.count + ")");
		if (album.coverPath == null) {
			holder.imageView.setImageDrawable(null);
		} else {
			ImageLoader.getInstance().displayImage(Uri.parse("file://" + album.coverPath).toString(),
					holder.imageView, MainActivity.displayOptions);
		}
		return convertView;
	}
}
