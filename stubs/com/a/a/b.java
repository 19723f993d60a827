// Stand-in for the gesture listener type of the motion-gesture library (shrunk name com.a.a.b), which
// only Kindle devices carry; the app implements it and calls nothing on it.
package com.a.a;

public interface b {
}
