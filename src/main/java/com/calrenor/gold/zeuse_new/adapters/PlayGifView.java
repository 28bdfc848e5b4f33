/*
 * Plays an animated GIF from a raw resource with android.graphics.Movie, stretched to the screen
 * size kept in MyApp. setImageResource decodes the movie and requests layout. onMeasure then
 * reports the full screen, with the longer side as width, and onDraw picks the frame from the
 * elapsed uptime and calls invalidate to keep redrawing. Until a movie is set, the view measures
 * to its suggested minimum and draws nothing.
 */
package com.calrenor.gold.zeuse_new.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.calrenor.gold.zeuse_new.apps.MyApp;

public class PlayGifView extends View {

	public int mMovieResourceId;
	public Movie mMovie;
	/**
	 * 0 means not started; the first onDraw after a movie is set stores the current uptime here.
	 */
	public long mMovieStart = 0;
	/**
	 * Position inside the movie in milliseconds, kept in the range [0, duration) by onDraw.
	 */
	public int mCurrentAnimationTime = 0;
	@SuppressLint("NewApi")
	public PlayGifView(Context context, AttributeSet attrs) {
	  super(context, attrs);
	  // Movie is drawn through a software layer rather than the hardware-accelerated canvas.
	  setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Draws the frame at mCurrentAnimationTime and then restores the canvas state that onDraw
	 * saved, so it has to be called after a canvas.save().
	 */
	public final void drawGif(Canvas canvas){
		mMovie.setTime(mCurrentAnimationTime);
		mMovie.draw(canvas, 0, 0);
        if (MyApp.SCREEN_WIDTH < MyApp.SCREEN_HEIGHT) {
            canvas.scale((float) MyApp.SCREEN_HEIGHT / (float) mMovie.width(), (float) MyApp.SCREEN_WIDTH / (float) mMovie.height());
        } else {
            canvas.scale((float) MyApp.SCREEN_WIDTH / (float) mMovie.width(), (float) MyApp.SCREEN_HEIGHT / (float) mMovie.height());
        }
		canvas.restore();
	}
	@Override
	public void onDraw(Canvas canvas) {
	   // Nothing is drawn until a movie is decoded; the scale below is undone by drawGif's restore.
	   if (mMovie == null) return;
	   canvas.save();
	   if (mMovie != null) {
		   long now = SystemClock.uptimeMillis();
		   if (mMovieStart == 0) { // first time
			  mMovieStart = now;
		   }
		   int duration = mMovie.duration();
		   // A movie that reports a duration of 0 loops with a 1000 ms period, so the modulo below
		   // never divides by zero.
		   if (duration == 0) {
			  duration = 1000;
		   }
		   // Elapsed time wraps at the duration; 2500 ms after the start with a 1000 ms movie
		   // gives frame time 500.
		   mCurrentAnimationTime = (int) ((now - mMovieStart) % duration);
           // Stretches the movie so its width fills the screen's longer side and its height the
           // shorter one; a 200x100 movie on a 1080x1920 screen scales by 9.6 across and 10.8
           // down.
           if (MyApp.SCREEN_WIDTH < MyApp.SCREEN_HEIGHT) {
               canvas.scale((float) MyApp.SCREEN_HEIGHT / (float) mMovie.width(), (float) MyApp.SCREEN_WIDTH / (float) mMovie.height());
           } else {
               canvas.scale((float) MyApp.SCREEN_WIDTH / (float) mMovie.width(), (float) MyApp.SCREEN_HEIGHT / (float) mMovie.height());
           }
           drawGif(canvas);
		   // Schedules another onDraw, so the animation keeps running for as long as the view is
		   // drawn.
		   invalidate();
		}else{
            if (MyApp.SCREEN_WIDTH < MyApp.SCREEN_HEIGHT) {
                canvas.scale((float) MyApp.SCREEN_HEIGHT / (float) mMovie.width(), (float) MyApp.SCREEN_WIDTH / (float) mMovie.height());
            } else {
                canvas.scale((float) MyApp.SCREEN_WIDTH / (float) mMovie.width(), (float) MyApp.SCREEN_HEIGHT / (float) mMovie.height());
            }
            drawGif(canvas);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	// Measured width is always the longer screen side, matching the scale in onDraw.
	if (mMovie != null) {
        if (MyApp.SCREEN_WIDTH < MyApp.SCREEN_HEIGHT) {
            setMeasuredDimension(MyApp.SCREEN_HEIGHT,MyApp.SCREEN_WIDTH);
        } else {
            setMeasuredDimension(MyApp.SCREEN_WIDTH, MyApp.SCREEN_HEIGHT);
        }
	 } else {
		setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
	 }
	}

	public void setImageResource(int mvId) {
	  this.mMovieResourceId = mvId;
	  // Decodes on the calling thread; Movie.decodeStream returns null when it cannot decode, and
	  // then the view stays empty.
	  mMovie = Movie.decodeStream(getResources().openRawResource(mMovieResourceId));
	  // Layout is requested so onMeasure runs again and picks up the screen size now that a movie
	  // exists.
	  requestLayout();
	}

}
