/*
 * Programs and episodes that make up a weekly recap.
 */
package myTV.Objects;

import java.util.ArrayList;

public class WeeklyRecapContent extends BaseDTO
{
    public ArrayList<Program> Programs;
    public ArrayList<Episode> Episodes;
}
