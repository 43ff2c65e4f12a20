/*
 * Drives two drawer screens from the running list. The contact test opens drawer position 2,
 * checks the second address row, and checks that tapping it starts a chooser around a mail SEND
 * intent. The help test opens position 3 and jumps the pager to page 5 of 7. It then checks that
 * page's text, colour and image, and the indicator's current page.
 */
package com.telsano.tuhogar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telsano.tuhogar.ayuda.Ayuda;
import com.telsano.tuhogar.contacto.ContactoActivity;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class ContactoAyudaTest extends PruebaTuHogar {

	@Test
	public void contactarEnviaUnCorreoAlaDireccionTocada() {
		// Drawer position 2 is Contactar, because position 0 holds the header and Visitas is at 1.
		ContactoActivity contacto = abrirDelCajon(2, ContactoActivity.class);
		ListView lv = (ListView) contacto.findViewById(R.id.lvContacto);
		assertEquals(2, lv.getCount());
		View segunda = lv.getAdapter().getView(1, null, lv);
		assertEquals("contacto.dos@correo.example", texto(segunda, R.id.tvTextoContacto));
		assertNotNull(((ImageView) segunda.findViewById(R.id.ivIconoContacto)).getDrawable());

		// Position 1 is passed both as position and as id, matching the row built above.
		lv.performItemClick(segunda, 1, 1);
		Intent selector = shadowOf(contacto).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		// The chooser wraps the real mail intent in EXTRA_INTENT, and the checks below read that
		// inner intent.
		Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, correo.getAction());
		assertEquals("message/rfc822", correo.getType());
		assertEquals("contacto.dos@correo.example", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("TuHogar", correo.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(contacto.getString(R.string.mail_enviado), correo.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void laAyudaPasaSietePaginasConSuIndicador() {
		Ayuda ayuda = abrirDelCajon(3, Ayuda.class);
		ViewPager paginas = (ViewPager) ayuda.findViewById(R.id.pager_ayuada);
		assertEquals(7, paginas.getAdapter().getCount());
		// false skips the scroll animation so the page changes at once; esperar then lets the
		// adapter create that page's fragment.
		paginas.setCurrentItem(5, false);
		esperar();
		// FragmentPagerAdapter tags each page with the pager's id and the page's position
		View pagina = ayuda.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager_ayuada + ":5").getView();
		TextView texto = (TextView) pagina.findViewById(R.id.tvTextoFragmentAyuda);
		assertEquals(ayuda.getString(R.string.ayuda_visitas), texto.getText().toString());
		assertEquals(Color.WHITE, texto.getCurrentTextColor());
		assertNotNull(((ImageView) pagina.findViewById(R.id.ivFotoFragmentAyuda)).getDrawable());
		CirclePageIndicator indicador = (CirclePageIndicator) ayuda.findViewById(R.id.indicator_ayuda);
		// The indicator keeps its page in a private field, read by reflection; a value of 5 shows
		// it followed the pager.
		assertEquals(5, (int) ReflectionHelpers.getField(indicador, "mCurrentPage"));
	}
}
