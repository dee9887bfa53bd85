/*
 * Identifier and name pair for a kind of channel.
 */
package myTV.Objects;

public class ChannelType extends BaseDTO {
    public String Id;
    public String Name;
}
