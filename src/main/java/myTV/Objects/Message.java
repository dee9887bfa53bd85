/*
 * A message text paired with an object type name.
 */
package myTV.Objects;

public class Message extends BaseDTO
{
    public String message;
    public String ObjectType;
}
