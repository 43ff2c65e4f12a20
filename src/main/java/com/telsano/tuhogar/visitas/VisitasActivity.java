/*
 * Collects a house visit's date, time, owner name, address, town, phone and price, then adds a
 * calendar event and a database entry through BDAplicacion and refreshes the shared list adapter.
 * The Visitas fragment fills the static view fields when its view is created. The two picker
 * dialogs write their choices into the fecha and hora buttons as text, and anyadir() later reads
 * everything back from those same fields. anyadir() therefore needs the fragment view to exist,
 * and it parses the date and time strings by position, relying on the zero padding that the
 * pickers apply.
 */
package com.telsano.tuhogar.visitas;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.telsano.tuhogar.ListaPisos;
import com.telsano.tuhogar.R;
import com.telsano.tuhogar.aplicacion.BDAplicacion;

import java.util.Calendar;

public class VisitasActivity extends ActionBarActivity {

	/**
	 * Static so the nested static fragments and the activity share the same views; each new
	 * fragment view overwrites them.
	 */
	private static Button fecha, hora;
	private static EditText etNombre, etDireccion, etPoblacion, etTelefono,
			etPrecio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitas);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.container_visitas, new VisitasActivity.Visitas())
					.commit();
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	public static class Visitas extends Fragment {

		public Visitas() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.fragment_activity_visitas, container, false);

			fecha = (Button) rootView.findViewById(R.id.btVisitasFecha);
			hora = (Button) rootView.findViewById(R.id.btVisitasHora);

			etNombre = (EditText) rootView.findViewById(R.id.etVisitasNombre);
			etDireccion = (EditText) rootView
					.findViewById(R.id.etVisitasDireccion);
			etPoblacion = (EditText) rootView
					.findViewById(R.id.etVisitasPoblacion);
			etTelefono = (EditText) rootView
					.findViewById(R.id.etVisitasTelefono);
			etPrecio = (EditText) rootView.findViewById(R.id.etVisitasPrecio);

			fecha.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is shown on the fragment's manager; the tag only names it there.
					DialogFragment fechaDialog = new DatePickerFragment();
					fechaDialog.show(getFragmentManager(), "Fecha de la visita");
				}
			});

			hora.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogFragment horaDialog = new TimePickerFragment();
					horaDialog.show(getFragmentManager(), "Hora de la visita");
				}
			});

			return rootView;
		}

		public static class DatePickerFragment extends DialogFragment implements
				DatePickerDialog.OnDateSetListener {
			@Override
			public Dialog onCreateDialog(Bundle savedInstanceState) {
				// Both pickers open on the current date or time from the device clock.
				final Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);

				return new DatePickerDialog(getActivity(), this, year, month,
						day);
			}

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// Pads the day and the month (1 to 12) to two digits, so anyadir() can cut
				// "dd/mm/yyyy" by position, e.g. 5 becomes "05".
				String dia = (dayOfMonth < 10) ? "0" + dayOfMonth : String
						.valueOf(dayOfMonth);
				String mes = (monthOfYear + 1 < 10) ? "0" + (monthOfYear + 1)
						: String.valueOf(monthOfYear + 1);

				fecha.setText(dia + "/" + mes + "/" + year);
			}
		}

		public static class TimePickerFragment extends DialogFragment implements
				TimePickerDialog.OnTimeSetListener {
			@Override
			public Dialog onCreateDialog(Bundle savedInstanceState) {
				final Calendar c = Calendar.getInstance();
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int minute = c.get(Calendar.MINUTE);

				// The dialog follows the device's 12 or 24 hour setting, but onTimeSet always
				// receives hourOfDay from 0 to 23.
				return new TimePickerDialog(getActivity(), this, hour, minute,
						DateFormat.is24HourFormat(getActivity()));
			}

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				String horaDia, minuto;

				// Two digits each, so the time can be split by position later
				horaDia = hourOfDay < 10 ? "0" + hourOfDay : String
						.valueOf(hourOfDay);
				minuto = minute < 10 ? "0" + minute : String
						.valueOf(minute);
				// For hour 9 and minute 5, the button reads "09:05".
				hora.setText(horaDia + ":" + minuto);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.visitas, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// true for the two menu items handled here; any other item returns false so default
		// handling runs.
		boolean opcionSeleccionada = true;

		int id = item.getItemId();

		if (id == R.id.menu_cancelar_visitas) {
			finish();
		} else if (id == R.id.menu_anyadir_visitas) {
			anyadir();
		} else {
			opcionSeleccionada = false;
		}

		return opcionSeleccionada;
	}

	private void anyadir() {
		// Nothing is saved while a button still shows its "Fecha" or "Hora" label or while any of
		// the five text fields is empty.
		if (fecha.getText().toString().equals("Fecha")
				|| hora.getText().toString().equals("Hora")
				|| etNombre.getText().toString().equals("")
				|| etDireccion.getText().toString().equals("")
				|| etPoblacion.getText().toString().equals("")
				|| etPrecio.getText().toString().equals("")
				|| etTelefono.getText().toString().equals("")) {
			Toast.makeText(this, "Faltan datos", Toast.LENGTH_SHORT).show();
		} else {
			String f = fecha.getText().toString(), h = hora.getText()
					.toString(), dia, mes, anyo, lhora, lminuto, n, d, po, pr, t;
			int iDia, iMes, iAnyo, iHora, iMinuto, iPrecio, iTelefono;
			String titulo, localizacion, descripcion;

			// FECHA
			f = f.replace("/", "");

			// For "05/03/2024", removing the slashes leaves "05032024", so dia is "05", mes is
			// "03" and anyo is "2024", giving 5, 2 and 2024.
			dia = f.substring(0, 2);
			iDia = Integer.parseInt(dia);

			mes = f.substring(2, 4);
			// The button shows 1 to 12, and Calendar.MONTH counts from 0.
			iMes = Integer.parseInt(mes) - 1;

			// The year is not padded, so it is whatever remains after the first four digits.
			anyo = f.substring(4);
			iAnyo = Integer.parseInt(anyo);

			// HORA
			h = h.replace(":", "");

			// For "09:30", removing the colon leaves "0930", which splits into hour 9 and minute
			// 30.
			lhora = h.substring(0, 2);
			iHora = Integer.parseInt(lhora);

			lminuto = h.substring(2);
			iMinuto = Integer.parseInt(lminuto);

			// DATOS
			n = etNombre.getText().toString();
			d = etDireccion.getText().toString();
			po = etPoblacion.getText().toString();

			t = etTelefono.getText().toString();
			// The phone is kept as an int: a number above 2147483647, such as one of ten digits, is
			// refused with a toast and nothing is saved.
			try {
				iTelefono = Integer.parseInt(t);
			} catch (NumberFormatException e) {
				Toast.makeText(this, getResources().getString(R.string.telefono_no_valido),
						Toast.LENGTH_SHORT).show();
				return;
			}

			pr = etPrecio.getText().toString();
			iPrecio = Integer.parseInt(pr);

			// DATOS DEL EVENTO
			titulo = "Visita piso";
			// The event names the address and the person, and the address also serves as its
			// location.
			descripcion = "Visita en " + d + " con " + n;
			localizacion = d;

			// AÑADIR EVENTO AL CALENDARIO
			((BDAplicacion) this.getApplication()).addEventToCalendar(this,
					iDia, iMes, iAnyo, iHora, iMinuto, titulo, descripcion,
					localizacion);
			// AÑADIR OBJETO A LA BASE DE DATOS
			((BDAplicacion) this.getApplication()).insertarDatos(n, d, po,
					iTelefono, iPrecio, 0, 0, 0, 0, 0, 0, 0, "", 0);

			// Refreshes the list screen's adapter after the insert, before the activity closes.
			ListaPisos.adapter.update();

			finish();
		}
	}
}
