package com.obnero.obnero.Utils.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obnero.obnero.AppHost;
import com.obnero.obnero.Controllers.Activities.MenuActivity_;
import com.obnero.obnero.Data.Database.ObneroDb;
import com.obnero.obnero.Data.Models.Whisky;
import com.obnero.obnero.R;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Test;

/** After the start, the generated database answers and GlideApp loads a whisky's big photo. */
public class GlideAppTest extends AppHost {

    @Test
    public void bigImageShowsTheServedPhoto() throws Exception {
        MenuActivity_ menu = startMenu(null, null);
        assertNotNull(FlowManager.getDatabase(ObneroDb.class).getWritableDatabase());
        Whisky whisky = new ObjectMapper().readValue("{\"id\":5,\"photos\":[{\"id\":5,\"big\":\"" + server.baseUrl()
                + "/photos/5/big.png\"}]}", Whisky.class);

        menu.showBigImage(whisky);

        ImageView image = menu.findViewById(R.id.ivBigImage);
        Bitmap shown = await(() -> image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null);
        // Whisky 5's drawn bottle, scaled to the view, in its colour (not the placeholder of an error)
        assertEquals(0xFF997244, shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 2 / 5));
    }
}
