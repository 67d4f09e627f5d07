package com.galdador.emkit.plugin.tools.util;

public class AnimationUtil {
	
	/**
	 * Quadratic ease-out 애니메이션 함수
	 * 
	 * currentTime(loop value) startValue(x,y coord) changeInValue() duration(totalTime of interval)
	 */
	public static int quadraticOutEase(float t, float b, float c, float d){
		t /= d;
		// Example: t=5, b=0, c=100, d=10 gives 75, and t=d gives b+c.
		return (int) (-c * t * (t-2) + b);
	}
	
}
