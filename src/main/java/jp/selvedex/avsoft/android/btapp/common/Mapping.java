/*
 * Converts a touch point to a line parameter, and a parameter back to x and y.
 */
package jp.selvedex.avsoft.android.btapp.common;

public interface Mapping {
	float project(float touchX, float touchY);
	float interpolateX(float k);
	float interpolateY(float k);
}
