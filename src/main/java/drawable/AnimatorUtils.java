/*
 * Two static helpers: seek moves a file descriptor to offset 0 relative to whence through lseek,
 * and createPathAnimator builds an ObjectAnimator that moves a property along a Path.
 */
package drawable;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.system.ErrnoException;
import android.system.Os;
import android.util.Property;

import java.io.FileDescriptor;

public abstract class AnimatorUtils {

    public static void seek(FileDescriptor fd, int whence) throws ErrnoException {
        Os.lseek(fd, 0, whence);
    }

    public static ObjectAnimator createPathAnimator(Object target, Property property, Path path) {
        return ObjectAnimator.ofObject(target, property, null, path);
    }

}
