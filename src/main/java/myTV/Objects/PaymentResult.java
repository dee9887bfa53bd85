/*
 * Payment outcome with a status, an authentication message and a receipt number.
 */
package myTV.Objects;

public class PaymentResult extends BaseDTO {
	public String status;
	public String AuthenticationMessage;
	public String ReceiptNumber;
}
