// Stand-in for the gesture factory of the motion-gesture library, as the app also spells it (com.a.a.a).
package com.a.a;

public final class a_2 extends a {

    private a_2() {
    }
}
