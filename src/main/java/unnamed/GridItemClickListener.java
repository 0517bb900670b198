/*
 * Starts SimpleImageActivity for a tapped saved collage. The fragment index and the tapped grid
 * position go in as intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sample.activity.SimpleImageActivity;

/**
 * A tap on a saved collage opens the gallery at it.
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {

    private final ImageGridFragment fragment;

    GridItemClickListener(ImageGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), SimpleImageActivity.class);
        // The key strings and the value 2 must be the ones SimpleImageActivity reads.
        intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
        // The position is the tapped index in the grid's adapter, passed unchanged.
        intent.putExtra("com.nostra13.example.universalimageloader.IMAGE_POSITION", position);
        fragment.startActivity(intent);
    }
}
