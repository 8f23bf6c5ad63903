/*
 * Builds the NavDirections used to navigate between app screens. The companion factories return a
 * plain ActionOnlyNavDirections for actions without arguments. For actions that carry a value they
 * return a private class that keeps the value and packs it into a Bundle only when arguments is
 * read. Equality and hashing of those classes depend on the carried value, so two directions
 * holding the same argument compare equal.
 */
package app.resources3

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.evvitia.filesystems.util.navigation.ReferenceArgument
import java.io.Serializable
import app.resources3.ViewIds as Ids

abstract class AppDirections {
    companion object {
        /**
         * The title is stored as given and only written into a Bundle later, when arguments is
         * read.
         */
        fun toShareDevice(title: String): NavDirections {
            return ToShareDevice(title)
        }

        fun toPreferences(): NavDirections {
            return ActionOnlyNavDirections(Ids.toPreferences)
        }

        fun toWelcomeScreen(): NavDirections {
            return ActionOnlyNavDirections(Ids.toWelcomeScreen)
        }

        fun toOtp(request: ReferenceArgument): NavDirections {
            return ToOtp(request)
        }
    }

    private class ToShareDevice(private val title: String) : NavDirections {

        override val actionId: Int = Ids.toShareDevice

        override val arguments: Bundle
            get() {
                // A fresh Bundle is built on every read, so a caller that changes the returned
                // Bundle does not alter this object.
                val result = Bundle()
                result.putString(
                    "title",
                    this.title
                )
                return result
            }

        override fun toString(): String {
            return "ToShareDevice(title=" + this.title + ")"
        }

        override fun hashCode(): Int {
            val str = this.title
            return str.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            // Equality uses only the title, which matches hashCode deriving from the same string.
            return this === other || (other is ToShareDevice && this.title == other.title)
        }
    }

    private class ToOtp(private val request: ReferenceArgument) : NavDirections {

        override val actionId: Int = Ids.toOtp

        override val arguments: Bundle
            get() {
                val result = Bundle()
                val value = this.request
                // The check runs on the declared ReferenceArgument class, not on the runtime
                // value, so the branch taken is the same for every instance. Parcelable is checked
                // first, so a type implementing both interfaces is stored with putParcelable.
                if (Parcelable::class.java.isAssignableFrom(ReferenceArgument::class.java)) {
                    result.putParcelable("request", value as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ReferenceArgument::class.java)) {
                    result.putSerializable("request", value as Serializable)
                } else {
                    // This throws only when arguments is read, not when toOtp creates the object.
                    throw UnsupportedOperationException(ReferenceArgument::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            return this === other || (other is ToOtp && request == other.request)
        }

        override fun toString(): String = "ToOtp(request=$request)"

        override fun hashCode(): Int = request.hashCode()
    }
}
