/*
 * Holds one environment reading for the stall number inherited from BaseModel: temperature,
 * humidity, pm25, h2s and nh3 values, an rssi value, and an EnvirError of per-sensor flags. The
 * nested EnvirError unpacks those flags from one status byte. The setters store values as given
 * with no range checks, and each toString prints every field on one line.
 */
package com.valdanix.anhwtoilet.model;

public class EnvirModel extends BaseModel {

	private double temp;
	private double humi;
	private int pm25;
	private double h2s;
	private double nh3;
	/**
	 * Stays null until setEnvirError is called, in which case toString prints "envirError=null".
	 */
	private EnvirError envirError;

	private int rssi;

	public double getTemp() {
		return temp;
	}

	public void setTemp(double temp) {
		this.temp = temp;
	}

	public double getHumi() {
		return humi;
	}

	public void setHumi(double humi) {
		this.humi = humi;
	}

	public int getPm25() {
		return pm25;
	}

	public void setPm25(int pm25) {
		this.pm25 = pm25;
	}

	public double getH2s() {
		return h2s;
	}

	public void setH2s(double h2s) {
		this.h2s = h2s;
	}

	public double getNh3() {
		return nh3;
	}

	public void setNh3(double nh3) {
		this.nh3 = nh3;
	}

	public int getRssi() {
		return rssi;
	}

	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

	public EnvirError getEnvirError() {
		return envirError;
	}

	public void setEnvirError(EnvirError envirError) {
		this.envirError = envirError;
	}

	public static class EnvirError {
		private boolean temp;
		private boolean humi;
		private boolean pm25;
		private boolean h2s;
		private boolean nh3;

		/**
		 * Reads only the low five bits, bit 4 for temp down to bit 0 for nh3, and ignores bits 5
		 * to 7. The right shift sign-extends a negative byte, but the & 1 mask keeps just the
		 * tested bit. Example: 0x12, binary 00010010, sets temp and h2s and leaves the other three
		 * false.
		 */
		public EnvirError(byte errors) {
			temp = ((errors >> 4) & 1) == 1;
			humi = ((errors >> 3) & 1) == 1;
			pm25 = ((errors >> 2) & 1) == 1;
			h2s = ((errors >> 1) & 1) == 1;
			nh3 = (errors & 1) == 1;
		}

		public boolean isTemp() {
			return temp;
		}

		public void setTemp(boolean temp) {
			this.temp = temp;
		}

		public boolean isHumi() {
			return humi;
		}

		public void setHumi(boolean humi) {
			this.humi = humi;
		}

		public boolean isPm25() {
			return pm25;
		}

		public void setPm25(boolean pm25) {
			this.pm25 = pm25;
		}

		public boolean isH2s() {
			return h2s;
		}

		public void setH2s(boolean h2s) {
			this.h2s = h2s;
		}

		public boolean isNh3() {
			return nh3;
		}

		public void setNh3(boolean nh3) {
			this.nh3 = nh3;
		}

		@Override
		public String toString() {
			return "EnvirError [temp=" + temp + ", humi=" + humi + ", pm25=" + pm25 + ", h2s=" + h2s + ", nh3=" + nh3
					+ "]";
		}

	}

	@Override
	public String toString() {
		// The stall number is read through getWc because the field is private to BaseModel.
		return "EnvirModel [wc=" + getWc() + ", temp=" + temp + ", humi=" + humi + ", pm25=" + pm25 + ", h2s=" + h2s
				+ ", nh3=" + nh3 + ", envirError=" + envirError + ", rssi=" + rssi + "]";
	}

}
