// Stand-in for Vungle's orientation (not served by any registry).
package com.vungle.publisher;

public enum Orientation {
    autoRotate
}
