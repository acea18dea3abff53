/*
 * Holds one weight measurement with the height, age and gender it was taken with, and derives body
 * values from them. Height is in meters and is multiplied by 100 where a formula needs
 * centimeters. The weight, height and ideal-weight getters convert to lbs or feet only when asked.
 * Entries sort by date.
 */
package net.jalvavo.tta.core.weight;

import java.util.GregorianCalendar;

import net.jalvavo.tta.core.user.Gender;
import net.jalvavo.tta.core.utils.views.HeightUnit;
import net.jalvavo.tta.core.utils.views.WeightUnit;

public class WeightEntry implements Comparable<WeightEntry>
{
    private long             id;
    /**
     * Defaults for entries built without a stored source, as in the editor's create path when the
     * user has no entries.
     */
    private double           weight = 70;
    private String           userId;
    private double           height = 1.7;
    private GregorianCalendar  date;
    private int              age;
    private Gender           gender;
    /**
     * The change against another entry, set from outside this class; the list row shows its sign
     * and magnitude.
     */
    private double           weightDiff;
    
    public void setId(long id)
    {
        this.id = id;

    }

    public long getId()
    {
        return this.id;
    }
    public void setUserId(String userId)
    {
        this.userId = userId;

    }

    public String getUserId()
    {
        return this.userId;
    }

    public void setDate(GregorianCalendar date)
    {
        this.date = date;
    }
    
	public void setWeight(double weight)
	{
        this.weight = weight;
	}

	public void setHeight(double height)
	{
	    this.height = height;
	}

    public double getHeight()
    {
        return this.height;
    }

	public double getWeight()
	{
        return this.weight;
	}

	public void setAge(int age)
	{
		this.age = age;
	}

    public int getAge()
    {
        return this.age;
    }
    
    public Gender getGender()
    {
        return this.gender;
    }

    public void setGender(Gender gender)
    {
        this.gender = gender;
    }

    public double getWeight(WeightUnit unit)
	{
		return (unit == WeightUnit.lbs) ? WeightUnit.toLbs(weight) : weight;
	}
	
	public double getBmi()
	{
		return weight / (height * height);
	}

    public GregorianCalendar getDate()
    {
        return date;
    }

    public double getHeight(HeightUnit unit)
    {
        return (unit == HeightUnit.ft) ? HeightUnit.toFeet(height) : height;
    }

	@Override
	public int compareTo(WeightEntry another)
	{
		// Both entries need a date, otherwise this throws.
		return date.compareTo(another.date);
	}

    public double getBfi()
    {
        // Only Male subtracts 10.8; Female and a null gender count as 0. Example: BMI 24.22, age
        // 30, male gives 29.06 + 6.9 - 10.8 - 5.4 = 19.76.
        int genderValue = 0;
        if (gender == Gender.Male) {
            genderValue = 1;
        }
        return (1.2 * getBmi()) + (0.23 *  age) - (10.8 * genderValue) - 5.4;
    }

    public double getBmr()
    {
        // Any gender other than Female, including null, takes the second formula. Example: male,
        // 70, 1.7 m, age 30 gives 66 + 959 + 850 - 204 = 1671.
        if (gender == Gender.Female) {
            return 655 + (9.6 * weight) + (1.8 * height * 100) - (4.7 * age);
        } else {
            return 66 + (13.7 * weight) + (5 * height * 100) - (6.8 * age);
        }
    }

    /**
     * Based on the Lorentz formula
     * @return ideal weight for a given height, as reference values
     */
    protected double getLorentzIdeal()
    {
        if (gender == Gender.Female) {
            return (height * 100) - 100 - (((height * 100) - 150) / 2.5);
        } else {
            return (height * 100) - 100 - (((height * 100) - 150) / 4);
        }
    }
    
    /**
     * Example: 1.7 m at age 30 gives (170 - 100 + 3) * 0.9 = 65.7.
     */
    protected double getCreffIdeal()
    {
        return ((height * 100) - 100 + (age/10.0)) * 0.9;  
    }

    public double getMinIdealWeight(WeightUnit unit)
    {
        // Example: a man of 1.7 m aged 30 gets Lorentz 170 - 100 - 20/4 = 65 and Creff 65.7, so
        // the minimum is 65 and the maximum is 65.7.
        double minIdealWeight = Math.min(getCreffIdeal(), getLorentzIdeal());
        if (unit == WeightUnit.lbs) {
            minIdealWeight = WeightUnit.toLbs(minIdealWeight);
        }
        return minIdealWeight;
    }

    public double getMaxIdealWeight(WeightUnit unit)
    {
        double maxIdealWeight = Math.max(getCreffIdeal(), getLorentzIdeal());
        if (unit == WeightUnit.lbs) {
            maxIdealWeight = WeightUnit.toLbs(maxIdealWeight);
        }
        return maxIdealWeight;
    }

    public void setWeightDiff(double weightDiff)
    {
        this.weightDiff = weightDiff;
    }

    public double getWeightDiff()
    {
        return weightDiff;
    }

}
