/*
 * Shows one image as a cylindrical panorama once the OpenGL context exists, using the drawable
 * resource id from the "resid" intent extra (0 if absent). Device orientation, scrolling, inertia,
 * pitch and roll are turned off. That leaves left-right accelerometer tilt and a 0.1 to 1
 * field-of-view range. A failure in this setup is printed and skipped, and the back-button overlay
 * is still added.
 */
package wj.EBroche;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.panoramagl.PLTexture;
import com.android.panoramagl.PLView;
import com.android.panoramagl.enumeration.PLViewType;
import com.android.panoramagl.structs.PLRange;

import javax.microedition.khronos.opengles.GL10;

public class MyPanoramaActivity extends PLView {
	
	@Override
    protected void onGLContextCreated(GL10 gl) {
        super.onGLContextCreated(gl);

        //set and load a texture
    	Intent intent = getIntent();
    	int nId = intent.getIntExtra("resid", 0);
    	
    	try {
	        setDeviceOrientationEnabled(false);
	        setAccelerometerEnabled(false);
	        setAccelerometerLeftRightEnabled(true);
	        setAccelerometerUpDownEnabled(false);
	        setScrollingEnabled(false);
	        setInertiaEnabled(false);
	        getCamera().setFovRange(PLRange.PLRangeMake(0.1f, 1f));
	        getCamera().setPitchEnabled(false);
	        getCamera().setRollEnabled(false);
	        setType(PLViewType.PLViewTypeCylindrical);
	        addTextureAndRelease(PLTexture.textureWithImage(getImageWithResouce(nId)));
        }
        catch (Throwable ex)
        {
            System.out.println("error, MyPanoramaActivity::onGLContextCreated : " + ex.getMessage());
        }
        
		// The overlay layout is laid over the GL view; its back image closes the activity.
		addContentView(getLayoutInflater().inflate(R.layout.mypanorama, null),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
	    ImageView backButt = (ImageView) findViewById(R.id.panorama_back);
	    backButt.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	       	 	finish();
	        }
	    });
	    
    }

	

}
