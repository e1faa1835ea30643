/*
 * Shows the route text passed in the "mapecar" intent extra and closes when the back image is
 * tapped.
 */
package wj.EBroche;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MapEcarActivity extends Activity {
	
	@Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.mapecar);  
        
        // A missing extra gives null, and setText then shows empty text.
        String mapSteps = this.getIntent().getStringExtra("mapecar");
        
        TextView mapEcarText = (TextView)findViewById(R.id.mapEcarText);
        mapEcarText.setText(mapSteps);

    	//back button
		ImageView backButton = (ImageView) findViewById(R.id.mapEcarBack);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GotoNextActivity();
			}
		});
    }
    
    private void GotoNextActivity(){    
		// Only finishes, which returns to the screen that started this one.
		MapEcarActivity.this.finish();
	}
	
}
