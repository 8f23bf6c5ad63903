package imagemodel

import android.app.Activity
import android.widget.ImageView
import androidx.fragment.app.Fragment

/** Where an image is shown: an image view, and the screen whose lifecycle its request follows. */
sealed class ImageTarget(val imageView: ImageView)

/** An image view of an [activity]. */
class ActivityTarget(imageView: ImageView, val activity: Activity) : ImageTarget(imageView)

/** An image view of a [fragment]. */
class FragmentTarget(imageView: ImageView, val fragment: Fragment) : ImageTarget(imageView)

fun ImageTarget(imageView: ImageView, fragment: Fragment): ImageTarget = FragmentTarget(imageView, fragment)
