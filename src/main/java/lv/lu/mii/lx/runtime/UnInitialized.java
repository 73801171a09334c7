package lv.lu.mii.lx.runtime;

/**
 * The state of a variable that was never set: it is null and has nothing to move to.
 */
public class UnInitialized<OBJECT,CLASS,ASSOCIATION>
	extends L0_Var_2_State<OBJECT,CLASS,ASSOCIATION>
{
	UnInitialized(L0_Var_2<OBJECT,CLASS,ASSOCIATION> owner)
	{
		super(owner);
	}

	UnInitialized(UnInitialized<OBJECT,CLASS,ASSOCIATION> rhs,
				  L0_Var_2<OBJECT,CLASS,ASSOCIATION> owner)
	{
		super(owner);
	}

	@Override
	OBJECT getCurrObjID()
	{
		return null;
	}

	@Override
	OBJECT getRawObj()
	{
		return null;
	}

	@Override
	void setNull()
	{
	}

	@Override
	boolean isNull()
	{
		return true;
	}

	@Override
	boolean moveNext()
	{
		return false;
	}

	@Override
	boolean pointsToBadObj()
	{
		return false;
	}
}
