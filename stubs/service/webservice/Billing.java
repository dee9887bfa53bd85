// The billing side of the web service replacement. Payments can't be had here, so the replacement
// runs with UNPAID: no subscription, nothing purchased, every buy declined. Only tests hand in
// another Billing.
package webservice;

public interface Billing {

	boolean hasSubscription(String memberId);

	// kind is "program", "episode" or "vodpackage".
	boolean isPurchased(String memberId, String kind, String id);

	boolean buy(String memberId, String billingId, String kind, String id);

	Billing UNPAID = new Billing() {
		public boolean hasSubscription(String memberId) {
			return false;
		}

		public boolean isPurchased(String memberId, String kind, String id) {
			return false;
		}

		public boolean buy(String memberId, String billingId, String kind, String id) {
			return false;
		}
	};
}
