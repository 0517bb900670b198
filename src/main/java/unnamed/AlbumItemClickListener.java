/*
 * Opens the gallery of the album tapped in AlbumFragment and passes that fragment's hideBottom
 * flag on as the gallery's pick mode.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.netlatastudio.photocollage.R;
import com.smart.collage.MainActivity;

final class AlbumItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
{

    AlbumItemClickListener(AlbumFragment albumfragment)
    {
        fragment = albumfragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The position indexes the fragment's adapter, and the album's id decides which photos the
        // gallery loads.
        GalleryFragment galleryfragment = GalleryFragment.newInstance(fragment.hideBottom, fragment.adapter.getAlbum(i).id, fragment.adapter.getAlbum(i).name);
        MainActivity.instance.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, galleryfragment).addToBackStack(null).commit();
        CollageUtils.session = galleryfragment;
        // Runs the replace at once, so the gallery is attached before the click returns.
        MainActivity.instance.getSupportFragmentManager().executePendingTransactions();
    }

    private AlbumFragment fragment;
}
